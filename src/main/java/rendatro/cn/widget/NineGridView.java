/*
 * A three-column grid for picking up to maxLength images, ending in an ADD_ICON tile that opens a
 * camera/album sheet. A picked file returns through the PhotoManger callback into refreshData,
 * which appends it. mImageData is the adapter's own list, so each change edits it and then
 * refreshes the adapter. Deleting a tile updates the list and tells the OnUploadListener. getData
 * and getData2 return the contents without the "+" placeholder.
 */
package rendatro.cn.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.PermissionDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.manager.Photo.PhotoInterface;
import rendatro.cn.manager.Photo.PhotoManger;
import rendatro.cn.model.bean.common.ImageItem;
import rendatro.cn.utils.SheetDialogUtil;

public class NineGridView extends RecyclerView {

    private static final int REQUEST_CODE_CHOOSE = 100;

    /**
     * One shared placeholder instance. Tiles are told apart by the path "+", which getData and
     * getData2 also compare against.
     */
    public static final ImageItem ADD_ICON = new ImageItem(0, "+");
    private BaseQuickAdapter<ImageItem, BaseViewHolder> mNineAdapter;
    private List<ImageItem> mImageData;
    private OnUploadListener uploadListener;
    private Dialog dialog;

    /**
     * Counts images only; the add tile shows only while there are fewer images than this. With 9,
     * eight images show with the add tile, and nine show without it.
     */
    private int maxLength = 9;

    /**
     * Values of zero or below become 1. The new limit takes effect on the next refresh or delete,
     * not on the current list.
     */
    public void setMaxLength(int length) {
        if (length <= 0) {
            length = 1;
        }
        maxLength = length;
    }

    public NineGridView(Context context) {
        super(context);
        init(context);
    }

    public NineGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NineGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new GridLayoutManager(context, 3));
        mImageData = new ArrayList<>();
        mImageData.add(ADD_ICON);
        // The adapter is built on mImageData itself, so edits to that list are what it displays.
        mNineAdapter = new BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_nine_image, mImageData) {
            @Override
            protected void convert(BaseViewHolder helper, ImageItem item) {
                RoundedImageView ivShow = helper.getView(R.id.item_nine_iv_image);
                LinearLayout ivAdd = helper.getView(R.id.item_nine_iv_add);
                ImageView ivDelete = helper.getView(R.id.item_nine_iv_delete);
                /*不让与tag相关的一些标记状态显示*/
                TextView tvTagStatus = helper.getView(R.id.tv_status_tag);
                tvTagStatus.setVisibility(GONE);
                if (ADD_ICON.getPath().equals(item.getPath())) {
                    ivShow.setVisibility(GONE);
                    ivAdd.setVisibility(VISIBLE);
                    ivDelete.setVisibility(GONE);
                    ivAdd.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setAvatar();
                        }
                    });
                } else {
                    ivShow.setVisibility(VISIBLE);
                    ivAdd.setVisibility(GONE);
                    ivDelete.setVisibility(VISIBLE);
                    ivDelete.setOnClickListener(v ->
                    {
                        // The deleted image and the add tile are both removed, then the add tile
                        // is appended if the list is under the limit, which keeps it last. For
                        // example, with a limit of 9, deleting one of nine images leaves eight and
                        // brings the add tile back.
                        mImageData.remove(item);
                        mImageData.remove(ADD_ICON);
                        if (mImageData.size() < maxLength) {
                            mImageData.add(ADD_ICON);
                        }
                        mNineAdapter.notifyDataSetChanged();
                        if (uploadListener != null) {
                            // After a delete the listener receives an empty string as its key.
                            uploadListener.onUpload("");
                        }
                    });
                    Glide.with(NineGridView.this)
                            .load(item.getPath())
                            .into(ivShow);
                }
            }
        };
        setAdapter(mNineAdapter);
    }

    /**
     * 刷新数据
     *
     * @param selectedPhotosList
     */
    final void refreshData(List<ImageItem> selectedPhotosList) {
        // A null or empty list is ignored. Otherwise the images are appended as given, and the add
        // tile returns only if the total is still under maxLength.
        if (selectedPhotosList != null && selectedPhotosList.size() > 0) {
            mImageData.remove(ADD_ICON);
            mImageData.addAll(selectedPhotosList);
            if (mImageData.size() < maxLength) {
                mImageData.add(ADD_ICON);
            }
            // Hands the same list back to the adapter so it redraws.
            mNineAdapter.setNewData(mImageData);
        }
    }

    /*去除 “+” 并返回全部图片地址*/
    public List<String> getData() {
        List<String> itemList = new ArrayList<>();
        for (ImageItem item : mImageData) {
            // Skips the placeholder by its "+" path. getData2 applies the same rule but returns
            // the items.
            if (!"+".equals(item.getPath())) {
                itemList.add(item.getPath());
            }
        }
        return itemList;
    }


    /*去除 “+” 并返回全部图片*/
    public List<ImageItem> getData2() {
        List<ImageItem> itemList = new ArrayList<>();
        for (ImageItem item : mImageData) {
            if (!"+".equals(item.getPath())) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    private RxPermissions mRxPermissions;

    /**
     * 打开手机相册或相机
     */
    final void takePhoto(boolean isOnlyAlbum) {
        // Created once and reused. The host context must be a BaseActivity, or the cast throws
        // ClassCastException.
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions((BaseActivity) getContext());
        }
        // Without storage permission, an explanatory dialog replaces any earlier one while the
        // storage request runs. It is dismissed whatever the result.
        if (!PermissionUtil.verifyStoragePermissions((BaseActivity) getContext(), false)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = PermissionDialogUtil.showAlert((BaseActivity) getContext(),
                    "请允许金桂使用“存储/相册访问”权限", "该权限将用于反馈问题上传证件图片和视频，读取相册图片中二维码，选择相册图片发送图片消息，设置头像等场景");
        }
        // The subscriber gets true only when both storage permissions are granted. It dismisses
        // the explanation dialog in every case.
        mRxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (granted) {
                        // The callback is registered before the picker opens, so the returned file
                        // reaches refreshData as one ImageItem with id 0. A null file is ignored.
                        PhotoManger.getInstance().registerPhotoCallBack(new PhotoInterface() {
                            @Override
                            public void onFile(File file) {
                                if(null!=file){
                                    List<ImageItem>  data= new ArrayList<>();
                                    data.add(new ImageItem(0,file.getAbsolutePath()));
                                    refreshData(data);
                                }
                            }
                        });
                        // true opens the album and false opens the camera; both use the same
                        // PhotoManger flags.
                        if (isOnlyAlbum) {
                            PhotoManger.getInstance().openAlbum(((Activity) getContext()), true, true);
                        } else {
                            PhotoManger.getInstance().openCamera(((Activity) getContext()), true, true);
                        }
                    }
                });
    }

    /**
     * The sheet lists camera first and album second, matching which values 0 and 1.
     */
    private void setAvatar() {
        List<String> avatarData = new ArrayList<>();
        avatarData.add(((BaseActivity) getContext()).getString(R.string.take_camera));
        avatarData.add(((BaseActivity) getContext()).getString(R.string.take_Album));
        SheetDialogUtil.showTextTitleAlert(((BaseActivity) getContext()), null, avatarData, ((BaseActivity) getContext()).getString(R.string.cancel),
                new SheetDialogUtil.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 0) {
                            // takePhoto(false) runs right away when verifyCameraPermission returns
                            // true. Otherwise it runs from this callback when a grant for request
                            // code 2 arrives. A denial shows a toast.
                            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                                @Override
                                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAll) {
                                    if (PermissionUtil.verifyCameraPermission((BaseActivity) getContext()))
                                        takePhoto(false);
                                }

                                @Override
                                public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAll) {
                                    ToastUtils.show(((BaseActivity) getContext()).getString(R.string.no_permission_camera));
                                }
                            }, 2);
                            if (PermissionUtil.verifyCameraPermission((BaseActivity) getContext()))
                                takePhoto(false);
                        } else if (which == 1) {
                            takePhoto(true);
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the sheet only dismisses it.
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Treats a null list, an empty list, or a list holding only the add tile as having no images.
     */
    public boolean isNoImage() {
        return mImageData == null || mImageData.size() == 0 || (mImageData.size() == 1 && ADD_ICON.getPath().equals(mImageData.get(0).getPath()));
    }

    public void setUploadListener(OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Called with an empty key after an image is deleted.
     */
    public interface OnUploadListener {
        void onUpload(String key);
    }
}
