/*
 * Holds upload fields: numeric codes for four media kinds, an admin flag and two strings.
 */
package rendatro.cn.model.bean;

public class UploadUrlBean {
    private int Image = 1;
    private int Audio = 2;
    private int Video = 3;
    private int File = 4;
    private String admin = "0";//0=非管理员上传，1=管理员上传
    private String privates;//非必填不传
    private String file;//oss私有文件
}
