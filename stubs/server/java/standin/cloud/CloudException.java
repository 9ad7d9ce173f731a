/*
 * Part of the stand-in for the cloud ability platform (see CloudStandInServer): a request the
 * platform refuses, with the HTTP status and the body the app reads (BaseRsp code and desc; the
 * agreement service's errorCode and errorMessage).
 */
package standin.cloud;

import com.google.gson.JsonObject;

final class CloudException extends RuntimeException {
    static final String BAD_REQUEST = "100400";
    static final String NO_ACCOUNT = "100401";
    static final String NOT_FOUND = "100404";
    static final String NOT_ALLOWED = "100405";

    final int status;
    final JsonObject body;

    CloudException(int status, JsonObject body, String message) {
        super(message);
        this.status = status;
        this.body = body;
    }

    static CloudException of(int status, String code, String desc) {
        return new CloudException(status, baseRsp(code, desc), desc);
    }

    static CloudException badRequest(String desc) {
        return of(400, BAD_REQUEST, desc);
    }

    static CloudException noAccount(String desc) {
        return of(401, NO_ACCOUNT, desc);
    }

    static CloudException notFound(String desc) {
        return of(404, NOT_FOUND, desc);
    }

    /** The agreement service's form of an error. */
    static CloudException agreement(int status, int errorCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", errorCode);
        body.addProperty("errorMessage", message);
        return new CloudException(status, body, message);
    }

    static JsonObject baseRsp(String code, String desc) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("code", code);
        rsp.addProperty("desc", desc);
        return rsp;
    }
}
