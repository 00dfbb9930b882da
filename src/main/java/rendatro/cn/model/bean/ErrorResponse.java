/*
 * Error body whose public status and code strings stay null until filled.
 */
package rendatro.cn.model.bean;

public class ErrorResponse {
    public ErrorResponse(){ }

    public String status;
    public String code;
}
