/*
 * Models an order-payment answer. PayInfoData holds what is bought, where it goes, how it can be
 * paid and the account balance, spread over four nested list element types plus a total and
 * several flags. Only goods starts as a list, while the other lists stay null until set, so
 * readers must check them before use. Prices and amounts are kept as strings throughout, and
 * nothing here does arithmetic on them.
 */
package com.telrerio.forum.entity.wallet;

import com.telrerio.forum.entity.BaseResultEntity;
import java.util.ArrayList;
import java.util.List;

/** An order to pay: goods, address, pay methods and account. */
public class PayInfoEntity extends BaseResultEntity<PayInfoEntity.PayInfoData> {
    /**
     * The nested types are static, so each can be built without a PayInfoData around it.
     */
    public static class PayInfoData {
        /** Empty until the server's order arrives: the pay list is counted before that. */
        private List<PayInfoGoods> goods = new ArrayList<>();
        /**
         * Unlike goods, these three lists have no initial value. Before their setters run, the
         * getters return null rather than an empty list.
         */
        private List<PayInfoAddress> address;
        private List<PayInfoType> pay_types;
        private List<PayInfoAccount> pay_account;
        /**
         * total_price is a String, not a number. Summing goods prices or comparing it with a
         * balance means parsing first, and this class stores the value as given without matching
         * it against the goods.
         */
        private String total_price;
        private int send_type;
        private String send_type_str;
        /**
         * The has_ fields are int flags that read 0 until set. They are not booleans, so callers
         * compare them with numbers.
         */
        private int has_pay;
        private int has_pay_password;
        /**
         * msg_string is independent of has_msg here, and setting one never touches the other.
         */
        private int has_msg;
        private String msg_string;

        /**
         * getGoods returns the live list, so adding to it changes this order's goods directly.
         */
        public List<PayInfoGoods> getGoods() {
            return goods;
        }

        /**
         * Replacing goods with null is allowed and undoes the empty default, so code that counts
         * goods after this setter must handle null.
         */
        public void setGoods(List<PayInfoGoods> goods) {
            this.goods = goods;
        }

        public List<PayInfoAddress> getAddress() {
            return address;
        }

        public void setAddress(List<PayInfoAddress> address) {
            this.address = address;
        }

        public List<PayInfoType> getPay_types() {
            return pay_types;
        }

        public void setPay_types(List<PayInfoType> pay_types) {
            this.pay_types = pay_types;
        }

        public List<PayInfoAccount> getPay_account() {
            return pay_account;
        }

        public void setPay_account(List<PayInfoAccount> pay_account) {
            this.pay_account = pay_account;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public String getSend_type_str() {
            return send_type_str;
        }

        public void setSend_type_str(String send_type_str) {
            this.send_type_str = send_type_str;
        }

        public int getHas_pay() {
            return has_pay;
        }

        public void setHas_pay(int has_pay) {
            this.has_pay = has_pay;
        }

        public int getHas_pay_password() {
            return has_pay_password;
        }

        public void setHas_pay_password(int has_pay_password) {
            this.has_pay_password = has_pay_password;
        }

        public int getHas_msg() {
            return has_msg;
        }

        public void setHas_msg(int has_msg) {
            this.has_msg = has_msg;
        }

        public String getMsg_string() {
            return msg_string;
        }

        public void setMsg_string(String msg_string) {
            this.msg_string = msg_string;
        }

        /**
         * One goods line. Price stays a string and num an int, and no per-line total is derived
         * here.
         */
        public static class PayInfoGoods {
            private String title;
            private String subtitle;
            private String cover;
            private String price;
            private int num;
            private String get_expire;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getGet_expire() {
                return get_expire;
            }

            public void setGet_expire(String get_expire) {
                this.get_expire = get_expire;
            }

        }

        /**
         * One address record, in which aid is the only numeric field and the rest are strings.
         */
        public static class PayInfoAddress {
            private int aid;
            private String realname;
            private String mobile;
            private String content;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

        }

        /**
         * Each pay method is an int field, and default_type is another int, all reading 0 until
         * set. This class does not tie default_type to the other three.
         */
        public static class PayInfoType {
            private int ali;
            private int wx;
            private int balance;
            private int default_type;

            public int getAli() {
                return ali;
            }

            public void setAli(int ali) {
                this.ali = ali;
            }

            public int getWx() {
                return wx;
            }

            public void setWx(int wx) {
                this.wx = wx;
            }

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getDefault_type() {
                return default_type;
            }

            public void setDefault_type(int default_type) {
                this.default_type = default_type;
            }

        }

        /**
         * balance and balance_account are strings while balance_enough is an int. The enough flag
         * is stored as given, not computed here from balance and total_price.
         */
        public static class PayInfoAccount {
            private String balance;
            private String balance_account;
            private int balance_enough;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getBalance_account() {
                return balance_account;
            }

            public void setBalance_account(String balance_account) {
                this.balance_account = balance_account;
            }

            public int getBalance_enough() {
                return balance_enough;
            }

            public void setBalance_enough(int balance_enough) {
                this.balance_enough = balance_enough;
            }

        }
    }
}
