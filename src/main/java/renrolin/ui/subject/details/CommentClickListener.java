/*
 * Holds one comment row's data from the moment the listener is built, and on each click passes all
 * five stored values plus the clicked view to the adapter's onCommentClick, so the adapter decides
 * what the click does.
 */
package renrolin.ui.subject.details;

import android.view.View;

import renrolin.net.bean.CommentBean;
import renrolin.net.bean.PostCommentBean;

public final class CommentClickListener implements View.OnClickListener {
    public final SubjectDetailsAdapter adapter;
    public final PostCommentBean bean;
    public final SubjectDetailsAdapter.ViewHolder holder;
    public final int position;
    public final CommentBean commentBean;

    public CommentClickListener(SubjectDetailsAdapter adapter, PostCommentBean bean, SubjectDetailsAdapter.ViewHolder holder, int position, CommentBean commentBean) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        // The position is fixed when the listener is created and is not read again at click time.
        this.position = position;
        this.commentBean = commentBean;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.onCommentClick(this.bean, this.holder, this.position, this.commentBean, view);
    }
}
