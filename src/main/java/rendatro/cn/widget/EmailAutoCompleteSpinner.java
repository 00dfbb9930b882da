/*
 * Shows a dropdown of email suggestions for text the user types. The caller loads the list of
 * domain suffixes with initEmailSuffix, then feeds each new value of the input to setRealTimeText.
 * That method splits the text at the first "@", keeps the suffixes that start with the typed part,
 * and shows them in the list. The list height is capped at three rows, and the view hides itself
 * when nothing matches. Tapping a row hides the view and passes the chosen address to the
 * SelectedListener.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.EmailSuffix;

public class EmailAutoCompleteSpinner extends FrameLayout {
    private ListView listView;
    private MultiAutoCompleteTextView multiAutoCompleteTextView;
    private RemindAdapter remindAdapter;
    private EmailSuffix emailSuffix;
    /**
     * The adapter reads this list directly, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<String> remindData;

    private SelectedListener selectedListener;
    public EmailAutoCompleteSpinner(Context context) {
        super(context);
        init( context,null );
    }

    public EmailAutoCompleteSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( context,attrs );
    }

    public EmailAutoCompleteSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init( context,attrs );
    }

    private void init( Context context, AttributeSet attrs ){
        LayoutInflater.from( context ).inflate(R.layout.email_auto_complete_spinner,this);

        // The ListView comes from the inflated layout, so it must be looked up after inflate.
        listView = findViewById(R.id.prompt_list);
        remindData = new ArrayList<>();
        remindAdapter = new RemindAdapter(context);
        remindAdapter.setTextBeforeSuffix("");
        listView.setAdapter( remindAdapter );
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setVisibility(GONE);
                if( selectedListener != null )
                    selectedListener.selected( remindAdapter.getTextBeforeSuffix() + remindData.get( position) );
            }
        });
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void initEmailSuffix( Context context,String fileName ){
        // Until this method runs, emailSuffix is null and every lookup matches nothing.
        emailSuffix = EmailSuffix.load( context,fileName );
    }

    private boolean enoughToFilter( String str ){
        // The first "@" must have at least one character before it. So "@a" is rejected, while
        // "a@" is accepted.
        if( str != null && str.contains("@") && str.indexOf("@") > 0 ){
            return true;
        }
        return false;
    }

    public void setRealTimeText( String email ){
       // Whether the text is rejected or has no matches, the view is reset the same way: hidden,
       // emptied and with the local part cleared.
       if( !enoughToFilter( email )){
           setVisibility( GONE );
           remindData.clear();
           remindAdapter.setTextBeforeSuffix("");
           remindAdapter.notifyDataSetChanged();
       }else{
           int index = email.indexOf("@");
           String textBeforeSuffix = email.substring(0,index);
           // The suffix passed on keeps its "@". For "tom@ma" it is "@ma", so only list entries
           // that themselves start with "@ma" can match.
           List<String> result = matchEmailSuffix( email.substring( index ) );
           if( result.isEmpty() ){
               setVisibility( GONE );
               remindData.clear();
               remindAdapter.setTextBeforeSuffix("");
               remindAdapter.notifyDataSetChanged();
           }else {
               setVisibility( VISIBLE );
               remindData.clear();
               remindData.addAll( result );
               remindAdapter.setTextBeforeSuffix( textBeforeSuffix );
               remindAdapter.notifyDataSetChanged();
               // The resize runs after the data is refreshed, because it measures the adapter's
               // current rows.
               setListViewHeightBaseOnChildren( listView,3 );
           }

       }
    }

    private List<String> matchEmailSuffix( String suffix ){
        List<String> match = new ArrayList<>();
        // A missing loader result, a null list or an empty list all give an empty result, which
        // hides the view.
        if( emailSuffix == null || emailSuffix.getSuffixList() == null || emailSuffix.getSuffixList().isEmpty() )
            return match;

        for( String str : emailSuffix.getSuffixList() ){
            // indexOf(...) == 0 is a prefix test, so an empty suffix would match every entry.
            if( str.indexOf( suffix ) == 0 ){
                match.add( str );
            }
        }

        return match;
    }
    /**
     * Sets the list height to the total height of its first min(count, number) rows plus the
     * dividers between them. For example, with 5 rows of 40px, number 3 and a 2px divider, the
     * height is 3*40 + 2*2 = 124. Here it is only called when there is at least one row.
     */
    public void setListViewHeightBaseOnChildren(ListView listView,int number) {
        //获取listView的适配器
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null)
        {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int totalHeight = 0;
        if (mAdapter.getCount()>number) {
            for (int i = 0; i < number; i++)
            {
                View listItem = mAdapter.getView(i, null, listView);
                // A measure spec of 0 is UNSPECIFIED in both directions, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                //统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }
            params.height = totalHeight
                    + (listView.getDividerHeight() * (number-1));
        } else {
            for (int i = 0; i < mAdapter.getCount(); i++)
            {
                View listItem = mAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                //统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }
            params.height = totalHeight
                    + (listView.getDividerHeight() * (mAdapter.getCount()-1));
        }


        listView.setLayoutParams(params);
    }

    /**
     * Reads the outer class's remindData. It also holds the local part that is put in front of
     * each suffix on screen and in the selection callback.
     */
    private class RemindAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private String textBeforeSuffix;

        public RemindAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            textBeforeSuffix = "";
        }

        public void setTextBeforeSuffix(String textBeforeSuffix) {
            this.textBeforeSuffix = textBeforeSuffix;
        }

        public String getTextBeforeSuffix() {
            return textBeforeSuffix;
        }

        @Override
        public int getCount() {
            return remindData.size();
        }

        @Override
        public Object getItem(int position) {
            return remindData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and the passed convertView is ignored. This is
            // also why the measuring loop can pass null.
            convertView = mInflater.inflate(R.layout.item_prompt_email, null);
            TextView mAutoComplete = (TextView) convertView.findViewById(R.id.tv_prompt_email);
            String email = remindData.get(position);
            mAutoComplete.setText( textBeforeSuffix + email);
            return convertView;
        }
    }

    public interface SelectedListener{
        void selected( String email );
    }
}
