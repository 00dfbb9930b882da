/*
 * Wraps one options picker, built once per instance, that is attached to the activity's content
 * view and uses a custom layout with its own cancel and confirm buttons. ShowDialog, ShowDialog2
 * and ShowDialog3 each close any open picker, store their lists in the mode fields and null the
 * others, so the selection callback can tell which mode is active. The confirm button calls
 * returnData, which runs onOptionsSelect; that callback reads the stored lists at the chosen
 * indices and reports the picked beans to the SelectedListener.
 */
package com.belvelor.framework.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.belvelor.framework.R;
import com.belvelor.framework.view.data.CommonPickerBean;

import java.util.List;

public class CommonPickerView {
    private OptionsPickerView pvCustomOptions;
    /**
     * First-wheel items; used by every mode.
     */
    private List<? extends CommonPickerBean> mBean;
    /**
     * Second wheel, independent of the first; non-null only after ShowDialog2.
     */
    private List<? extends CommonPickerBean> mNBean2;
    private List<? extends CommonPickerBean> mNBean3;
    /**
     * Linked second and third levels, indexed by the parent positions; non-null only after
     * ShowDialog3.
     */
    private List<List<? extends CommonPickerBean>> mBean2;
    private List<List<List<? extends CommonPickerBean>>> mBean3;
    private SelectedListener selectedListener;
    /**
     * First-wheel index of the last confirmed selection.
     */
    private int currentSelectedPosition;

    public interface SelectedListener{
        /**
         * position is the first-wheel index in single and two-wheel modes; in three-level mode a
         * second call passes the third-level item's id here instead.
         */
        void onSelected(CommonPickerBean result, int position);
        void onSelected2(CommonPickerBean result,CommonPickerBean result2,  int position,int position2);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public CommonPickerView(Activity activity){
        initPickerView(activity,false);
    }
    /**
     * isLoop makes all three wheels cyclic; the one-argument constructor passes false.
     */
    public CommonPickerView(Activity activity,boolean isLoop){
        initPickerView(activity,isLoop);
    }
    private void initPickerView(Activity activity,boolean isLoop){
        pvCustomOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                currentSelectedPosition = options1;
                if (selectedListener != null){
                    selectedListener.onSelected(mBean.get(options1),options1);
                    // Only the two-wheel mode sets mNBean2, so onSelected2 fires only there, after
                    // onSelected.
                    if (mBean != null && mNBean2 != null && mNBean2.size() > 0){
                        selectedListener.onSelected2(mBean.get(options1),mNBean2.get(options2), options1,options2);
                    }
                    // Three-level mode: the listener gets onSelected twice, first with the
                    // top-level item and then with a new bean carrying the third-level name and
                    // id.
                    if (mBean != null && mBean2 != null && mBean3 != null) {
                        String tx1 = "", tx2 = "", tx3 = "";
                        if (mBean.size() > 0) {
                            tx1 = mBean.get(options1).getPickerViewText();
                        }
                        // Each level's size is checked before indexing so empty sub-lists leave
                        // their text empty instead of reading a missing element.
                        if (mBean2.size() > 0 && mBean2.get(options1).size() > 0) {
                            tx2 = mBean2.get(options1).get(options2).getPickerViewText();
                        }
                        CommonPickerBean bean = new CommonPickerBean();
                        // If the third level is empty, the bean keeps an empty name and its id is
                        // not assigned.
                        if (mBean3.size() > 0 && mBean3.get(options1).size() > 0
                                && mBean3.get(options1).get(options2).size() > 0) {
                            tx3 = mBean3.get(options1).get(options2).get(options3).getPickerViewText();
                            bean.id = mBean3.get(options1).get(options2).get(options3).getId();
                        }
                        String content = tx1 + tx2 + tx3;
                        bean.name = tx3;
                        selectedListener.onSelected(bean, bean.getId());
                    }
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {

                final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvCustomOptions.dismiss();
                    }
                });
                TextView tvSubmit = v.findViewById(R.id.tv_sure);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData triggers onOptionsSelect with the current wheel positions;
                        // dismiss then hides the picker.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
            }
        })   .setDividerColor(Color.parseColor("#a9abae"))
                .setTextColorCenter(Color.parseColor("#32363b"))
                .setTextColorOut(Color.parseColor("#a3a4a6"))
                .setLineSpacingMultiplier(1.5f)
                .setCyclic(isLoop,isLoop,isLoop)
                .isDialog(false)
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    public void ShowDialog(List<? extends CommonPickerBean> bean , int position){
        CloseDialog();
        mBean = bean;
        mNBean2 = null;
        mBean2 = null;
        mBean3 = null;
        pvCustomOptions.setPicker(bean);
        pvCustomOptions.setSelectOptions(position);
        pvCustomOptions.show();
    }

    public void ShowDialog2(List<? extends CommonPickerBean> bean ,List<? extends CommonPickerBean> bean2,int position,int position2){
        CloseDialog();
        mBean = bean;
        mNBean2 = bean2;
        mBean2 = null;
        mBean3 = null;
        // setNPicker shows the two lists side by side without linking them, unlike setPicker in
        // ShowDialog3.
        pvCustomOptions.setNPicker(mBean,mNBean2,null);
        pvCustomOptions.setSelectOptions(position,position2);
        pvCustomOptions.show();
    }

    public void ShowDialog3(List<? extends CommonPickerBean> bean , List<List<? extends CommonPickerBean>> bean2,List<List<List<? extends CommonPickerBean>>> bean3,int position){
        CloseDialog();
        mBean = bean;
        mBean2 = bean2;
        mBean3 = bean3;
        mNBean2 = null;
        pvCustomOptions.setPicker(bean,bean2,bean3);
        // Only the first wheel's start position is given; the linked wheels start from the
        // picker's default.
        pvCustomOptions.setSelectOptions(position);
        pvCustomOptions.show();
    }

    public boolean isShow(){
        return pvCustomOptions.isShowing();
    }

    public void CloseDialog(){
        if (pvCustomOptions != null && pvCustomOptions.isShowing()){
            pvCustomOptions.dismiss();
        }
    }
}
