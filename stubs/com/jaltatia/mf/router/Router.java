package com.jaltatia.mf.router;

// Stand-in for the router device: keeps its state (boundAccount null: none) and answers from it.
public class Router {
    public String adminPassword = "admin";
    public String boundAccount;
    public String lanMac = "00-1D-0F-00-00-01";
    public int[] features = {};

    public int adminLogin(String pwd) {
        return adminPassword.equals(pwd) ? 0 : -1;
    }

    public int modifyAdminPwd(String oldPwd, String newPwd) {
        if (adminLogin(oldPwd) < 0) {
            return -1;
        }
        adminPassword = newPwd;
        return 0;
    }
}
