/*
 * Keeps just the numeric code of a server answer, read through getCode.
 */
package com.pelvevan.esports.api;

public class ApiResponse {

    private int code; // 0 为成功

    public int getCode() {
        return code;
    }
}
