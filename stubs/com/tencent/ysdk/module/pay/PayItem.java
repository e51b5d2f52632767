// Stand-in for YSDK's goods item: price in the channel's units per item, and the count.
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public String name;
    public String desc;
    public int price;
    public int num;
}
