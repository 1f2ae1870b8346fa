// Stand-in for YSDK's payment result.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;

    @Override
    public String toString() {
        return "ret:" + ret + "\nflag:" + flag + "\npayState:" + payState + "\n";
    }
}
