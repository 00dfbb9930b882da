/*
 * Declares three Retrofit upload endpoints, each returning an RxJava Observable. The first sends
 * three multipart parts to a fixed chat path. The second sends named RequestBody parts to a path
 * the caller supplies. The third posts a string map as the request body.
 */
package rendatro.cn.model.api.file;

import io.reactivex.Observable;

import java.util.Map;

import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.UploadUrlBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * The Observables come from Retrofit's call adapter; GroupApiFactory in this document does not use
 * this interface.
 */
public interface FileApiService {

    /**
     * 上传图片
     *
     * @param key
     * @param fileType
     * @param file
     * @return
     */
    @Multipart
    @POST("/api/chat/chat/file/upload")
    Observable<Map<String, String>> upImg(@Part MultipartBody.Part key, @Part MultipartBody.Part fileType, @Part MultipartBody.Part file);



    /**
     * 上传文件
     *
     * @param domain
     * @param parts
     * @return
     */
    @Multipart
    @POST("{domain}")
    Observable<MUserInfo> upLoadImg(@Path("domain") String domain, @PartMap Map<String, RequestBody> parts);



    /**
     * 上传文件
     *
     * @param info
     * @return
     */
    @POST("/api/file/default/upload")
    Observable<UploadUrlBean> UploadUrl(@Body Map<String, String> info);

}
