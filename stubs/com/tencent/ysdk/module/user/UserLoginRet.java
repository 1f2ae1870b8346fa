// Stand-in for YSDK's sign-in result.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag;
    public String open_id;
    public String nick_name;
}
