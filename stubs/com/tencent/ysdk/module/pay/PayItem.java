// Stand-in for YSDK's item to buy.
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public int price;
    public String name;
    public String desc;
    public int num;
}
