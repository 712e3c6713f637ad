/*
 * Holds the detail view of one red packet: its type, notice, title, price, stock, remaining count
 * and remaining amount, an attached UserBean, the UserRedPacketAmount figure, and a list of Data
 * entries, each recording one user, an amount, a time and an IsMax flag. The class only stores
 * values. Totals such as RemainAmount are taken as given and are never recomputed from the list.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class RedPacketsReceiveDetailsBean implements Serializable{
    private String RedPacketType;

    public double getUserRedPacketAmount() {
        return UserRedPacketAmount;
    }

    public void setUserRedPacketAmount(double userRedPacketAmount) {
        UserRedPacketAmount = userRedPacketAmount;
    }

    /**
     * A double that reads 0.0 when never set, so a zero here cannot be told apart from a missing
     * value.
     */
    private double UserRedPacketAmount;

    public String getRedPacketType() {
        return RedPacketType;
    }

    public void setRedPacketType(String redPacketType) {
        RedPacketType = redPacketType;
    }

    private String RedPacketNotice;

    public void setRedPacketNotice(String redPacketNotice) {
        RedPacketNotice = redPacketNotice;
    }

    public String getRedPacketNotice() {
        return RedPacketNotice;
    }

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    private double Price;

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    /**
     * StockNumber and RemainCount are ints that default to 0. A fresh bean therefore reports 0
     * stock and 0 remaining, not an unknown count.
     */
    private int StockNumber;

    public int getStockNumber() {
        return StockNumber;
    }

    public void setStockNumber(int stockNumber) {
        StockNumber = stockNumber;
    }

    private int RemainCount;

    public int getRemainCount() {
        return RemainCount;
    }

    public void setRemainCount(int remainCount) {
        RemainCount = remainCount;
    }

    private double RemainAmount;

    public double getRemainAmount() {
        return RemainAmount;
    }

    public void setRemainAmount(double remainAmount) {
        RemainAmount = remainAmount;
    }

    private UserBean User;

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean user) {
        User = user;
    }

    /**
     * The type is written fully qualified because java.util is not imported. The field is null
     * until setList runs. The getter returns the stored list itself, not a copy, so changes made
     * through it affect this bean.
     */
    private java.util.List<Data> List;

    public java.util.List<Data> getList() {
        return List;
    }

    public void setList(java.util.List<Data> list) {
        List = list;
    }

    /**
     * Static, so an entry can exist without an outer bean. It implements Serializable so that Java
     * serialization of the outer bean can carry the list entries.
     */
    public static class Data implements Serializable {
        private String Id;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        private String UserId;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        private String UserName;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        private String Logo;

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        private String LogoLarge;

        public String getLogoLarge() {
            return LogoLarge;
        }

        public void setLogoLarge(String logoLarge) {
            LogoLarge = logoLarge;
        }

        private double Amount;

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        /**
         * Kept as raw text; no date parsing or ordering happens in this class.
         */
        private String CreateTime;

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        /**
         * An int flag whose allowed values are not fixed here; it reads 0 when unset.
         */
        private int IsMax;

        public int getIsMax() {
            return IsMax;
        }

        public void setIsMax(int isMax) {
            IsMax = isMax;
        }
    }
}
