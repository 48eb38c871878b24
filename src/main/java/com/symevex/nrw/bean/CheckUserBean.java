/*
 * Holds the reply to a user-existence check: BaseResult plus an IsUser whose single exists field
 * is a String.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CheckUserBean extends BaseResult {

    @Override
    public String toString() {
        // With data holding exists "1" this prints CheckUserBean{data=IsUser{exists='1'}}, and
        // with no data it prints data=null.
        return "CheckUserBean{" +
                "data=" + data +
                '}';
    }

    public com.symevex.nrw.bean.CheckUserBean.IsUser getData() {

        return data;
    }

    public void setData(com.symevex.nrw.bean.CheckUserBean.IsUser data) {
        this.data = data;
    }

    public com.symevex.nrw.bean.CheckUserBean.IsUser data;

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * outer.new IsUser().
     */
    public class IsUser {

        @Override
        public String toString() {
            return "IsUser{" +
                    "exists='" + exists + '\'' +
                    '}';
        }

        public String getExists() {

            return exists;
        }

        public void setExists(String exists) {
            this.exists = exists;
        }

        public String exists;
    }
}
