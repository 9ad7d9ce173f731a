/*
 * A Handler that, on a MSG_WHAT message, smooth-scrolls the RecyclerView it holds to the last
 * item; other messages are ignored.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollHandler extends Handler
{
    /**
     * MSG_WHAT 滑动对话框
     */
    public static final int MSG_WHAT = 1000;

    public RecyclerView recyclerView;

    public RecyclerScrollHandler(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == MSG_WHAT)
        {
            // 获取Adapter中的item数量，滑动到最后一项
            int itemCount = recyclerView.getAdapter().getItemCount();
            // Scrolls only when there are at least two items: 5 items scroll to position 4, while
            // 1 item gives 0 and nothing moves.
            if (itemCount - 1 > 0)
            {
                recyclerView.smoothScrollToPosition(itemCount - 1);
            }
        }
    }
}
