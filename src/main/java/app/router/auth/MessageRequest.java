/*
 * Carries the fields of a message that handleMessage needs to look up a route. The client and
 * point codes are joined as clientCode-pointCode to form the lookup key, and the business sign and
 * route parameter are passed through unchanged. Because routeParam is transient, Java
 * serialization also leaves it out.
 */
package app.router.auth;

public class MessageRequest {
    public String clientCode;
    public String pointCode;
    public String businessSign;
    public transient String routeParam; // MsgBean declares its own; Gson (ToDoMessageArea) refuses two fields of one name

    public String getBusinessSign() {
        return businessSign;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getPointCode() {
        return pointCode;
    }

    public String getRouteParam() {
        return routeParam;
    }

    public void setBusinessSign(String businessSign) {
        this.businessSign = businessSign;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode;
    }

    public void setRouteParam(String routeParam) {
        this.routeParam = routeParam;
    }
}
