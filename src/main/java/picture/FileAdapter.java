/*
 * Binds a snapshot of the activity's currentNode at construction, then reads only its own
 * currentNode field, so showing another directory means reassigning that field. getView recycles
 * rows, fills the name and file info, and gives each row a listener that forwards its position to
 * selectListener at tap time.
 */
package picture;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.gem.KanBrowserActivity;
import com.rd.mhzm.utils.DirectoryNode;

import app.callback.ProgressCallback;

/**
 * Rows of KanBrowserActivity's list: the children of currentNode (".." first below the root).
 * A row shows the entry's name and, for a file, its type and size. A tap passes the row index to
 * selectListener.setProgress.
 */
public final class FileAdapter extends BaseAdapter {
    public final KanBrowserActivity activity;
    public final LayoutInflater inflater;
    public ProgressCallback selectListener;
    public DirectoryNode currentNode;

    public FileAdapter(KanBrowserActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.currentNode = activity.currentNode;
    }

    @Override
    public int getCount() {
        // A null node yields no rows. getItem and getView assume it is non-null, which holds while
        // they are asked only for positions below this count.
        return currentNode == null ? 0 : currentNode.mChildrenList.size();
    }

    @Override
    public Object getItem(int position) {
        return currentNode.mChildrenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is the id, so ids change whenever currentNode does.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kan_file_item, parent, false);
        }
        DirectoryNode node = currentNode.mChildrenList.get(position);
        TextView nameView = convertView.findViewById(R.id.tvFileName);
        TextView infoView = convertView.findViewById(R.id.tvFileInfo);
        nameView.setText(node.getVisibleName());
        if (node.isFile()) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(node.getType() + "  " + Formatter.formatFileSize(activity, node.mSize));
        } else {
            // Hiding the info line matters because a recycled row may still show a file's type and
            // size.
            infoView.setVisibility(View.GONE);
        }
        // A fresh listener per bind replaces the one captured for the row's previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until selectListener is set; it is read at click time, so it
                // may be set after rows are bound.
                if (selectListener != null) {
                    selectListener.setProgress(position);
                }
            }
        });
        return convertView;
    }
}
