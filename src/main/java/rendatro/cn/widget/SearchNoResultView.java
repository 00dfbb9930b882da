/*
 * An empty-state view for search results, holding an icon and a message inflated from
 * layout_search_no_result_view. setType maps one of eleven category codes to a matching icon and
 * string. Any other code changes only the message, and the icon is left as it was.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import rendatro.cn.R;

public class SearchNoResultView extends FrameLayout {
    /**
     * Codes passed to setType; they are not declared in numeric order (chatting_records is 0,
     * picture_video is 1).
     */
    public final static int picture_video = 1;
    public final static int chatting_records = 0;
    public final static int link = 2;
    public final static int file = 3;
    public final static int music = 4;
    public final static int contacts = 5;
    public final static int group = 6;
    public final static int location = 7;
    public final static int voice = 8;
    public final static int collect = 9;
    public final static int private_chats = 10;

    private TextView textView;
    private ImageView imageView;

    public SearchNoResultView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SearchNoResultView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchNoResultView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binds the icon and text views that setType writes to; each constructor calls it, so they are
     * set before setType can run.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_search_no_result_view, this);
        imageView = findViewById(R.id.iv);
        textView = findViewById(R.id.tv);
    }

    /**
     * Each known code sets both the icon and the text, for example setType(3) shows the file icon
     * with search_no_file.
     */
    public void setType(int type) {
        switch (type) {
            case picture_video:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_media);
                textView.setText(R.string.search_no_picture_video);
                break;
            case chatting_records:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_chat);
                textView.setText(R.string.search_no_chatting_records);
                break;
            case link:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_link);
                textView.setText(R.string.search_no_link);
                break;
            case file:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_file);
                textView.setText(R.string.search_no_file);
                break;
            case music:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_music);
                textView.setText(R.string.search_no_music);
                break;
            case contacts:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_contacts);
                textView.setText(R.string.search_no_contacts);
                break;
            case group:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_group);
                textView.setText(R.string.search_no_group);
                break;
            case location:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_location);
                textView.setText(R.string.search_no_location);
                break;
            case voice:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_voice);
                textView.setText(R.string.search_no_voice);
                break;
            case collect:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_favorite);
                textView.setText(R.string.search_no_collect);
                break;
            case private_chats:
                imageView.setImageResource(R.drawable.group_inner_no_data_icon_default_private_chats);
                textView.setText(R.string.search_no_private_chats);
                break;
            // Unknown codes leave the image untouched. For example, setType(2) followed by
            // setType(42) keeps the link icon next to the generic no-match text.
            default:
                textView.setText(R.string.search_no_match_result);
                break;
        }
    }
}
