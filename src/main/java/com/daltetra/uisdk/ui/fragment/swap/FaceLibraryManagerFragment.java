/*
 * Lets the user pick a single face, stored in the first FaceItem, from a saved library or from a
 * newly added photo. A child FaceLibraryCoreFragment shows the library and shares this fragment's
 * view model; tapping an entry calls onFacePicked, which writes the path into faces.get(0) and
 * enables Next. Adding goes through the child's option dialog to the camera or gallery launcher,
 * whose first returned path is sent to the preview screen. An accepted preview is selected, saved
 * to FaceStorage and reloaded into the view model. setFaces must be called before any pick, and
 * Next hands the list to the ManagerCallback.
 */
package com.daltetra.uisdk.ui.fragment.swap;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.daltetra.uisdk.ui.contract.PreviewImageContract;
import com.daltetra.uisdk.viewmodel.MultiFaceFragmentViewModel;

import java.util.ArrayList;
import java.util.List;

import model.FaceItem;
import res.R;
import callbacks.CallbackRegistry;
import util.FaceStorage;

public class FaceLibraryManagerFragment extends AbsBaseFragment {

    public List<FaceItem> faces;
    public MultiFaceFragmentViewModel viewModel;
    public View nextButton;
    public ImageView clearIcon;
    public TextView clearCompleteText;
    public ManagerCallback callback;
    public FaceLibraryCoreFragment coreFragment;

    public ActivityResultLauncher<Void> galleryLauncher;
    public ActivityResultLauncher<Void> cameraLauncher;
    public ActivityResultLauncher<String> previewLauncher;

    public static FaceLibraryManagerFragment newInstance() {
        Bundle args = new Bundle();
        FaceLibraryManagerFragment fragment = new FaceLibraryManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessors used by FaceLibraryActionListener; each returns null when no matching
     * contract was registered.
     */
    public static ActivityResultLauncher<Void> getCameraLauncher(FaceLibraryManagerFragment fragment) {
        return fragment.cameraLauncher;
    }

    public static ActivityResultLauncher<Void> getGalleryLauncher(FaceLibraryManagerFragment fragment) {
        return fragment.galleryLauncher;
    }

    /**
     * coreFragment is looked up in the inflated layout, so this must run after inflation. Camera
     * and gallery launchers exist only when CallbackRegistry supplies a contract; otherwise they
     * stay null and the dialog buttons do nothing.
     */
    private void initLaunchers() {
        coreFragment = (FaceLibraryCoreFragment) getChildFragmentManager().findFragmentById(R.id.libraryFragment);
        if (coreFragment != null) {
            coreFragment.setFaceSelectListener(this::onFacePicked);
        }

        previewLauncher = registerForActivityResult(new PreviewImageContract(),
                this::onPhotoPicked);

        ActivityResultContract<Void, ArrayList<String>> cameraContract = CallbackRegistry.getInstance().getCameraContract();
        if (cameraContract != null) {
            cameraLauncher = registerForActivityResult(cameraContract, this::onCameraPicked);
        }

        ActivityResultContract<Void, ArrayList<String>> galleryContract = CallbackRegistry.getInstance().getGalleryContract();
        if (galleryContract != null) {
            galleryLauncher = registerForActivityResult(galleryContract, this::onGalleryPicked);
        }

    }

    /**
     * The previewed path fills slot 0 and is saved to the library. The posted reload refreshes the
     * observers in both fragments. The faceCount post only triggers onItemCountChanged, which
     * never reads the 0.
     */
    public final void onPhotoPicked(String path) {
        if (path != null) {
            onFacePicked(path);
            FaceStorage.save(requireContext(), path);
            viewModel.getSelectedFaces().postValue(FaceStorage.load(requireContext()));
            viewModel.getFaceCount().postValue(0);
        }
    }

    /**
     * Only the first returned path is previewed, even when several come back; a null or empty list
     * does nothing.
     */
    public final void onCameraPicked(ArrayList<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            previewLauncher.launch(paths.get(0));
        }
    }

    public final void onGalleryPicked(ArrayList<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            previewLauncher.launch(paths.get(0));
        }
    }

    private void onAddClick(View v) {
        coreFragment.showOptionDialog(new FaceLibraryActionListener(this));
    }

    private void onCloseClick(View v) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void onClearClick(View v) {
        viewModel.getProcessing().setValue(true);
    }

    private void onClearCompleteClick(View v) {
        viewModel.getProcessing().setValue(false);
    }

    private void initViews() {
        nextButton = findView(R.id.btnNext);
        nextButton.setEnabled(false);
        findView(R.id.ivClose).setOnClickListener(this::onCloseClick);
        nextButton.setOnClickListener(this::onNextClick);
        clearIcon = findView(R.id.ivClear);
        clearIcon.setOnClickListener(this::onClearClick);
        clearCompleteText = findView(R.id.tvClearComplete);
        clearCompleteText.setOnClickListener(this::onClearCompleteClick);
        View ivAdd = findView(R.id.ivAdd);
        ivAdd.setOnClickListener(this::onAddClick);
    }

    private void onNextClick(View v) {
        if (callback != null) {
            callback.onFacesConfirmed(faces);
        }
    }

    /**
     * An empty library hides both clear controls; otherwise the processing flag picks which one
     * shows, and a null flag counts as not processing.
     */
    private void updateVisibility(List<String> items) {
        if (items != null) {
            if (items.size() == 0) {
                clearIcon.setVisibility(View.GONE);
                clearCompleteText.setVisibility(View.GONE);
            } else {
                Boolean processing = viewModel.getProcessing().getValue();
                if (processing != null && processing) {
                    clearIcon.setVisibility(View.GONE);
                    clearCompleteText.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    clearCompleteText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Always targets index 0, so faces must be non-null and non-empty. An empty path leaves Next
     * disabled.
     */
    public final void onFacePicked(String path) {
        String _path = path;
        FaceItem currentItem = faces.get(0);
        currentItem.setPath(_path);
        nextButton.setEnabled(!TextUtils.isEmpty(_path));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ai_fragment_face_library, container, false);
        initViews();
        initLaunchers();
        // The launchers are registered before the view model exists; this works because their
        // callbacks only touch viewModel when results arrive later.
        viewModel = new ViewModelProvider(this).get(MultiFaceFragmentViewModel.class);
        viewModel.getSelectedFaces().observe(getViewLifecycleOwner(), this::updateVisibility);
        viewModel.getFaceCount().observe(getViewLifecycleOwner(), this::onItemCountChanged);
        viewModel.getProcessing().observe(getViewLifecycleOwner(), this::onClearModeChanged);
        // Setting the stored list after the observers are attached delivers it to updateVisibility
        // once the view lifecycle is active.
        viewModel.getSelectedFaces().setValue(FaceStorage.load(requireContext()));
        return rootView;
    }

    /**
     * Only ever disables Next, when the library adapter holds no items; Next is turned on only by
     * onFacePicked.
     */
    public final void onItemCountChanged(Integer count) {
        if (coreFragment.faceAdapter.getItemCount() == 0) {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Unlike updateVisibility, this ignores whether the library is empty and always shows exactly
     * one of the two clear controls.
     */
    public final void onClearModeChanged(Boolean processing) {
        if (processing) {
            clearIcon.setVisibility(View.GONE);
            clearCompleteText.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
            clearCompleteText.setVisibility(View.GONE);
        }
    }

    public void setFaces(List<FaceItem> faces) {
        this.faces = faces;
    }

    public void setCallback(ManagerCallback callback) {
        this.callback = callback;
    }

    public interface ManagerCallback {
        void onFacesConfirmed(List<FaceItem> faceItems);

        void onCancel();
    }
}
