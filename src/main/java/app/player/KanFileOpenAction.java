/*
 * Opens a file node from the kan browser, when onAdClosed runs, in the viewer that matches the
 * node's type. txt, pdf and site files start TextActivity, PdfActivity or SiteActivity with the
 * archive's local path, the inner password and an inner name made of the directory path, a
 * backslash and the visible name. For music, video and image files, it first gathers each sibling
 * of the same type from the node's parent into KanBaseInfo lists for PlayerMusicActivity or
 * PlayerActivity. Other types, and pdf nodes whose name ends in pptext, only show the
 * unsupported-type toast.
 */
package app.player;

import android.content.Intent;
import android.util.Log;

import com.rd.mhzm.gem.KanBrowserActivity;
import com.rd.mhzm.gem.PdfActivity;
import com.rd.mhzm.gem.PlayerActivity;
import com.rd.mhzm.gem.PlayerMusicActivity;
import com.rd.mhzm.gem.SiteActivity;
import com.rd.mhzm.gem.TextActivity;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.utils.DirectoryNode;
import com.dalvenor.gemplayer.R;
import com.synerel.ad.AdListener;

import java.util.ArrayList;
import java.util.List;

public final class KanFileOpenAction implements AdListener {
    
    public final KanBrowserActivity activity;

    public final DirectoryNode node;
    
    /**
     * Directory whose mPath prefixes the inner name of the node and of every sibling put into a
     * playlist.
     */
    public final DirectoryNode directory;
    
    public KanFileOpenAction(KanBrowserActivity activity, DirectoryNode node, DirectoryNode directory) {
        this.activity = activity;
        this.node = node;
        this.directory = directory;
    }
    
    @Override
    public void onAdClosed() {
        int defaultFlag = KanBrowserActivity.DEFAULT_FLAG;
        
        Intent Intent = null;
        
        KanBrowserActivity mActivity = activity;
        
        DirectoryNode lnode = node;
        
        String lfileType = lnode.getType();
        
        DirectoryNode gdirectory = directory;
        
        // getType must not return null, because equals is called on it.
        if(lfileType.equals("txt")){
            Intent = new Intent(mActivity, TextActivity.class);
            Intent.putExtra("statusbar_color_id", R.color.main_title_bar_bg);
            Intent.putExtra("kan_file_local_path", mActivity.localPath);
            // An mPath of docs with the visible name a.txt gives the inner name docs\a.txt.
            Intent.putExtra("kan_file_inside_name", gdirectory.mPath + "\\" + lnode.getVisibleName());
            Intent.putExtra("kan_file_inside_pw", mActivity.insidePassword);
            
            mActivity.startActivity(Intent);
           
        }else if(lfileType.equals("music")){
            ArrayList<KanBaseInfo> musicList = new ArrayList<KanBaseInfo>() ;
            // Siblings come from the node's parent, so the list holds every music file in that
            // folder, the chosen one included, in listing order.
            List<DirectoryNode> nodeChildrenList = lnode.mParent.mChildrenList ;
    
            for(DirectoryNode localnode : nodeChildrenList ){
                if(localnode.getType().equals("music")){
                    KanBaseInfo info = new KanBaseInfo();
                    info.setLocalPath(mActivity.localPath);
                    info.setTitle(localnode.getVisibleName());
                    info.setAllInfo("");
                    // The inner password goes into each entry's wid field.
                    info.setWid(mActivity.insidePassword);
                    info.setCloudPath(gdirectory.mPath + "\\" + localnode.getVisibleName());
                    info.setTitle(localnode.getVisibleName());
                    musicList.add(info);
                }
            }
            
            Intent = new Intent(mActivity, PlayerMusicActivity.class);
            // Both the playlist and the chosen file's own inner name, password and type are passed
            // as extras.
            Intent.putParcelableArrayListExtra("kan_music_info_array",
                    musicList);
            Intent.putExtra("kan_file_local_path", mActivity.localPath);
            Intent.putExtra("kan_file_inside_name", gdirectory.mPath + "\\"
                    + lnode.getVisibleName());
            Intent.putExtra("kan_file_inside_pw", mActivity.insidePassword);
            Intent.putExtra("kan_file_inside_type", lfileType);
            
            mActivity.startActivity(Intent);
                
        }else if(lfileType.equals("video")){
            ArrayList<KanBaseInfo> videoList = new ArrayList<KanBaseInfo>() ;
            List<DirectoryNode> nodeChildrenList = lnode.mParent.mChildrenList ;
    
            for(DirectoryNode localnode : nodeChildrenList ){
                if(localnode.getType().equals("video")){
                    KanBaseInfo info = new KanBaseInfo();
                    info.setLocalPath(mActivity.localPath);
                    info.setTitle(localnode.getVisibleName());
                    info.setAllInfo("");
                    info.setWid(mActivity.insidePassword);
                    info.setCloudPath(gdirectory.mPath + "\\" + localnode.getVisibleName());
                    info.setTitle(localnode.getVisibleName());
                    videoList.add(info);
                }else{
                    // Siblings that are not video are only logged and left out of the list.
                    Log.e("KanBrowserActivity","kanFile: video: " + localnode.getType());
                }
            }
            
            Intent = new Intent(mActivity, PlayerActivity.class);
            Intent.putParcelableArrayListExtra("kan_video_info_array",
                    videoList);
            Intent.putExtra("kan_file_local_path", mActivity.localPath);
            Intent.putExtra("kan_file_inside_name", gdirectory.mPath + "\\"
                    + lnode.getVisibleName());
            Intent.putExtra("kan_file_inside_pw", mActivity.insidePassword);
            Intent.putExtra("kan_file_inside_type", lfileType);
            
            mActivity.startActivity(Intent);
            
        }else if(lfileType.equals("image")){
            
            ArrayList<KanBaseInfo> pictureList = new ArrayList<KanBaseInfo>() ;
            List<DirectoryNode> nodeChildrenList = lnode.mParent.mChildrenList ;
    
            for(DirectoryNode localnode : nodeChildrenList ){
                if(localnode.getType().equals("image")){
                    // Image entries get only the local path, cloud path and title, unlike music
                    // and video entries.
                    KanBaseInfo info = new KanBaseInfo();
                    info.setLocalPath(mActivity.localPath);
                    info.setCloudPath(gdirectory.mPath + "\\" + localnode.getVisibleName());
                    info.setTitle(localnode.getVisibleName());
                    pictureList.add(info);
                }
            }
            
            // Images also open in PlayerActivity, with the list under kan_image_info_array; no
            // kan_file_local_path extra is added, because each list entry already carries the
            // local path.
            Intent = new Intent(mActivity, PlayerActivity.class);
            Intent.putParcelableArrayListExtra("kan_image_info_array",
                    pictureList);
            Intent.putExtra("kan_file_inside_name", gdirectory.mPath + "\\"
                    + lnode.getVisibleName());
            Intent.putExtra("kan_file_inside_pw", mActivity.insidePassword);
            Intent.putExtra("kan_file_inside_type", lfileType);
            
            mActivity.startActivity(Intent);
            mActivity.overridePendingTransition(-1, -1);
            
        }else if(lfileType.equals("pdf")){
            // A pdf-typed node whose name ends in pptext is refused with the unsupported-type
            // toast.
            if(lnode.mName.endsWith("pptext")){
                mActivity.onToast(R.string.un_support_type);
            }else{
                Intent = new Intent(mActivity, PdfActivity.class);
                Intent.putExtra("kan_file_local_path", mActivity.localPath);
                Intent.putExtra("kan_file_inside_name", gdirectory.mPath + "\\"
                        + lnode.getVisibleName());
                Intent.putExtra("kan_file_inside_pw", mActivity.insidePassword);
                
                mActivity.startActivity(Intent);
            }
        }else if(lfileType.equals("site")){
            Intent = new Intent(mActivity, SiteActivity.class);
            Intent.putExtra("kan_file_local_path", mActivity.localPath);
            Intent.putExtra("kan_file_inside_name", gdirectory.mPath + "\\"
                    + lnode.getVisibleName());
            Intent.putExtra("kan_file_inside_pw", mActivity.insidePassword);
            
            mActivity.startActivity(Intent);
        }else{
            // Any other type is logged together with the node and reported to the user as
            // unsupported.
            Log.e("KanBrowserActivity","kanFile: unknow: " + lfileType + " selectedNode:" + lnode);
            mActivity.onToast(R.string.un_support_type);
        }
    }

}
