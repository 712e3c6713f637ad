/*
 * Pairs an integer action code with a string payload, both held in public mutable fields.
 */
package renrolin.net.bean;

public class Action {
    public int action;
    public String data;
    public Action(int action,String data){
        this.action = action;
        this.data = data;
    }
}
