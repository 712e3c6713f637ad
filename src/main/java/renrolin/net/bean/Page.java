/*
 * Tracks a paging cursor that starts at page 1 with a page size of 20; three selfAdd calls move it
 * to page 4, and equalOne resets it to 1.
 */
package renrolin.net.bean;

public class Page {
    private int PageIndex = 1;
    private int PageSize = 20;
    private String UserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void selfAdd() {
        PageIndex++;
    }

    public void equalOne() {
        PageIndex = 1;
    }
}
