/*
 * A generic response wrapper holding a numeric code, a description, a success flag and a payload
 * of type T.
 */
package com.belvelor.framework.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultData<T> implements Serializable {

    /**
     * Gson fills this field from either a "code" or a "state" key in the JSON.
     */
    @SerializedName(value = "code", alternate = {"state"})
    public int code;
    public String desc;
    public boolean ok;
    public T data;

    @Override
    public String toString() {
        // Renders data through its own toString, so a null payload prints as "null".
        return "ResultData{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", ok=" + ok +
                ", data=" + data +
                '}';
    }
}
