/*
 * Holds one process-wide list of complaint options, read from string-array resources, where each
 * option is a level-1 name with a list of level-2 names. init must run before get, since the list
 * starts empty and get indexes it directly. Each init call appends five more options rather than
 * replacing the existing ones.
 */
package rendatro.cn.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.R;

public class ComplaintOptionUtils {
    private List<ComplaintOption> complaintOptionList=new ArrayList<>();

    private ComplaintOptionUtils(){

    }
    public static ComplaintOptionUtils getInstance(){
        return SingletonHoler.instance;
    }

    /**
     * The level-1 array needs at least five entries. Options 3 and 5 get no child array, so their
     * child lists stay empty rather than null.
     */
    public void init(Context context){
        String[] options1=context.getResources().getStringArray(R.array.complaint_level1_options);
        String[] options2Group1=context.getResources().getStringArray(R.array.complaint_level2_options_group1);
        String[] options2Group2=context.getResources().getStringArray(R.array.complaint_level2_options_group2);
        String[] options2Group3=context.getResources().getStringArray(R.array.complaint_level2_options_group3);

        ComplaintOption option1 = new ComplaintOption();
        option1.init(options1[0],options2Group1);

        ComplaintOption option2 = new ComplaintOption();
        option2.init(options1[1],options2Group2);

        ComplaintOption option3 = new ComplaintOption();
        option3.init(options1[2],null);

        ComplaintOption option4 = new ComplaintOption();
        option4.init(options1[3],options2Group3);

        ComplaintOption option5 = new ComplaintOption();
        option5.init(options1[4],null);


        complaintOptionList.add(option1);
        complaintOptionList.add(option2);
        complaintOptionList.add(option3);
        complaintOptionList.add(option4);
        complaintOptionList.add(option5);
    }

    public ComplaintOption get(int index){
        return complaintOptionList.get(index);
    }


    /**
     * The single instance is created when this holder class is first loaded, which happens on the
     * first getInstance call.
     */
    private static class SingletonHoler {
        private static ComplaintOptionUtils instance = new ComplaintOptionUtils();
    }

    /**
     * ComplaintOption is an inner class, not a static one, so every option is tied to the
     * singleton that created it. Its constructor is private, so only this class builds options.
     */
    public class ComplaintOption{
        private String optionName;
        private boolean enableBlacklist = true;
        private boolean enableAudit = true;
        private boolean needProof = true;
        private List<String> childComplaintOptions = new ArrayList<>();
        private ComplaintOption(){}

        public void init(String optionName, String[] childOptions){
            this.optionName = optionName;
            if (childOptions != null){
                Collections.addAll(childComplaintOptions, childOptions);
            }
        }

        public List<String> getChildComplaintOptions() {
            return childComplaintOptions;
        }
    }
}
