/*
 * Shows the children of one DirectoryNode as list rows and reports row taps and folder changes
 * back to a ProgressCallback. The owner sets currentNode and progressListener directly, then calls
 * notifyDataSetChanged, which both redraws the rows and reports the new title. Rows read
 * currentNode through getItem, so they reflect whatever node was set before the last refresh.
 */
package adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.utils.DirectoryNode;

import app.callback.ProgressCallback;

/**
 * List adapter of the local file browser: one row per child of currentNode (".." first, then
 * folders, then files). A tap on a row hands its position to progressListener.setProgress; each
 * time the list is shown anew, progressListener.showMessage gets the folder's path for the title.
 */
public class DirectoryAdapter extends BaseAdapter {
    public final Context context;
    public DirectoryNode currentNode;
    public ProgressCallback progressListener;

    public DirectoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null node counts as an empty list, so the list view asks for no rows until a node is
        // set.
        return currentNode == null ? 0 : currentNode.mChildrenList.size();
    }

    @Override
    public DirectoryNode getItem(int position) {
        return currentNode.mChildrenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (progressListener != null && currentNode != null) {
            String title = currentNode.mPath;
            // A null or empty path falls back to the storage title string resource.
            if (title == null || title.isEmpty()) {
                title = context.getString(R.string.hbrowse_storage_title);
            }
            progressListener.showMessage(title);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused, and a new one is inflated only when the list offers none.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.directory_view_item, parent, false);
        }
        TextView nameView = row.findViewById(R.id.tvDirName);
        TextView infoView = row.findViewById(R.id.tvDirInfo);
        DirectoryNode node = getItem(position);
        // The parent entry is matched by name before the isFile check, so it always shows the
        // parent-folder label.
        if ("..".equals(node.mName)) {
            nameView.setText("..");
            infoView.setText(R.string.hbrowse_parent_folder);
        } else if (node.isFile()) {
            nameView.setText(node.getVisibleName());
            infoView.setText(Formatter.formatFileSize(context, node.mSize));
        } else {
            // Folders get a trailing slash, so a folder named "Music" shows as "Music/".
            nameView.setText(node.getVisibleName() + "/");
            infoView.setText(R.string.hbrowse_folder);
        }
        // A new listener is attached on every bind because a recycled row must report its current
        // position, not the one it was first bound to.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a callback assigned after binding
                // still receives the tap.
                if (progressListener != null) {
                    progressListener.setProgress(position);
                }
            }
        });
        return row;
    }
}
