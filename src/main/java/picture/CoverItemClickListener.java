package picture;

import android.content.Intent;
import android.view.View;

import com.rd.mhzm.PicDisplayActivity;
import com.rd.mhzm.adapter.ImageCoverAdapter;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.model.WebPictureInfo;
import com.sydevo.kernel.KanRead;

import java.util.ArrayList;

/**
 * A tap on a cover of PicListActivity's grid: a comic opens its pages (the list the bind left in
 * the item's tag) from the first page; a picture (by extension, or a kani cell whose tag holds a
 * picture file type) opens the grid's pictures at its own position. Both go to PicDisplayActivity
 * with the item's key. Other types open nothing.
 */
public final class CoverItemClickListener implements View.OnClickListener {
    public final ImageCoverAdapter adapter;
    public final String file;
    public final int position;
    public final ImageCoverAdapter.ViewHolder holder;
    public final String type;

    public CoverItemClickListener(ImageCoverAdapter adapter, String file, int position,
                                  ImageCoverAdapter.ViewHolder holder, String type) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
        this.holder = holder;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Object tag = holder.itemView.getTag();
        ArrayList<WebPictureInfo> pictures;
        int index;
        if ("comic".equals(adapter.category) && tag instanceof ArrayList) {
            @SuppressWarnings("unchecked")
            ArrayList<WebPictureInfo> pages = (ArrayList<WebPictureInfo>) tag;
            pictures = pages;
            index = 0;
        } else if ("image".equals(type)
                || (tag instanceof Integer && KanRead.isImage((Integer) tag))) {
            pictures = adapter.webPictures;
            index = position;
        } else {
            return;
        }
        Intent intent = new Intent(adapter.activity, PicDisplayActivity.class);
        intent.putParcelableArrayListExtra("web_pic_info", pictures);
        intent.putExtra("web_pic_index", index);
        intent.putExtra("web_pic_key", ((KanBaseInfo) adapter.items.get(position)).getAllInfo());
        adapter.activity.startActivity(intent);
    }
}
