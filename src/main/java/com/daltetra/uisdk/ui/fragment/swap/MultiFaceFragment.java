/*
 * Lets the user fill several FaceItem slots, listed by a MultiFaceAdapter, with faces from a saved
 * library or from new photos. The adapter's selected position marks the slot the next face fills,
 * and after each fill selectFirstEmptySlot moves the selection on. Faces come from the child
 * FaceLibraryCoreFragment through onFaceReplaced, or from camera or gallery through the preview
 * screen into onPhotoPicked, which also saves the photo. Both paths post faceCount so
 * onItemCountChanged re-checks that every slot's file exists before enabling Next. The view model
 * is shared with the child fragment, and setSelectedFaces must be called before the view is
 * created.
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
import androidx.recyclerview.widget.RecyclerView;

import com.daltetra.uisdk.ui.adapter.MultiFaceAdapter;
import com.daltetra.uisdk.ui.contract.PreviewImageContract;
import com.daltetra.uisdk.viewmodel.MultiFaceFragmentViewModel;
import com.bumptech.glide.Glide;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import model.FaceItem;
import res.R;
import callbacks.CallbackRegistry;
import util.FaceStorage;

public class MultiFaceFragment extends AbsBaseFragment {

    public List<FaceItem> selectedFaces;
    public MultiFaceAdapter faceAdapter;
    public MultiFaceFragmentViewModel viewModel;
    public View nextButton;
    public ImageView clearIcon;
    public TextView clearCompleteText;
    public MultiFaceCallback callback;
    public FaceLibraryCoreFragment libraryFragment;
    public ViewGroup libraryContainer;

    public ActivityResultLauncher<Void> galleryLauncher;
    public ActivityResultLauncher<Void> cameraLauncher;
    public ActivityResultLauncher<String> previewLauncher;

    public static MultiFaceFragment newInstance() {
        Bundle args = new Bundle();
        MultiFaceFragment fragment = new MultiFaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ActivityResultLauncher<Void> getCameraLauncher(MultiFaceFragment fragment) {
        return fragment.cameraLauncher;
    }

    public static ActivityResultLauncher<Void> getGalleryLauncher(MultiFaceFragment fragment) {
        return fragment.galleryLauncher;
    }

    /**
     * Camera results go to onGalleryPicked and gallery results to onCameraPicked; both methods
     * behave identically, previewing the first returned path.
     */
    private void initLaunchers() {
        libraryFragment = (FaceLibraryCoreFragment)
                getChildFragmentManager().findFragmentById(R.id.libraryFragment);
        if (libraryFragment != null) {
            libraryFragment.setFaceSelectListener(this::onFaceReplaced);
        }

        previewLauncher = registerForActivityResult(new PreviewImageContract(), this::onPhotoPicked);

        ActivityResultContract<Void, ArrayList<String>> cameraContract = CallbackRegistry.getInstance().getCameraContract();
        if (cameraContract != null) {
            cameraLauncher = registerForActivityResult(cameraContract, this::onGalleryPicked);
        }

        ActivityResultContract<Void, ArrayList<String>> galleryContract = CallbackRegistry.getInstance().getGalleryContract();
        if (galleryContract != null) {
            galleryLauncher = registerForActivityResult(galleryContract, this::onCameraPicked);
        }
    }

    private void initViews() {
        findView(R.id.ivClose).setOnClickListener(this::onCloseClick);
        nextButton = findView(R.id.btnNext);
        nextButton.setOnClickListener(this::onNextClick);
        libraryContainer = findView(R.id.library);
        clearIcon = findView(R.id.ivClear);
        clearIcon.setOnClickListener(this::onClearClick);
        clearCompleteText = findView(R.id.tvClearComplete);
        clearCompleteText.setOnClickListener(this::onClearCompleteClick);

        // Loads the stored library into the shared model before observeData attaches observers;
        // onFacesChanged receives this value once they are attached.
        viewModel.getSelectedFaces().setValue(FaceStorage.load(requireContext()));

        RecyclerView rvData = findView(R.id.rvData);
        faceAdapter = new MultiFaceAdapter(viewModel, Glide.with(this));
        rvData.setAdapter(faceAdapter);
        faceAdapter.setData(selectedFaces, 0);
        faceAdapter.setListener((base.ItemClickListener<FaceItem>) this::onFaceItemClick);
    }

    private void observeData() {
        viewModel.getSelectedFaces().observe(getViewLifecycleOwner(), this::onFacesChanged);
        viewModel.getFaceCount().observe(getViewLifecycleOwner(), this::onItemCountChanged);
        viewModel.getProcessing().observe(getViewLifecycleOwner(), this::onClearModeChanged);
    }

    public final void onCameraPicked(ArrayList<String> paths) {
        if (paths != null && paths.size() > 0) {
            previewLauncher.launch(paths.get(0));
        }
    }

    /**
     * Any slot tap opens the add-photo dialog. This method ignores position and faceItem, so the
     * slot later filled is whatever faceAdapter reports as selected.
     */
    public final void onFaceItemClick(int position, FaceItem faceItem) {
        libraryFragment.showOptionDialog(new MultiFaceActionListener(this));
    }

    /**
     * The count argument is ignored and the event only forces a re-check. An empty library shows
     * the tips state, and Next is enabled only when every slot's path points to an existing file.
     */
    public final void onItemCountChanged(Integer count) {
        if (libraryFragment.faceAdapter.getItemCount() == 0) {
            showEmptyState();
        }
        nextButton.setEnabled(allFacesExist());
    }

    /**
     * Each clear control stays hidden while the library adapter is empty, so toggling processing
     * with no faces shows neither.
     */
    public final void onClearModeChanged(Boolean processing) {
        if (processing) {
            clearIcon.setVisibility(View.GONE);
            clearCompleteText.setVisibility(libraryFragment.faceAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        } else {
            clearIcon.setVisibility(libraryFragment.faceAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
            clearCompleteText.setVisibility(View.GONE);
        }
    }

    public final void onFacesChanged(List<String> items) {
        if (items != null) {
            if (items.size() == 0) {
                showEmptyState();
            } else {
                findView(R.id.tvTips).setVisibility(View.GONE);
                libraryContainer.setVisibility(View.VISIBLE);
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
     * Also resets processing to false, which through onClearModeChanged keeps both clear controls
     * hidden while the library adapter is empty.
     */
    public final void showEmptyState() {
        findView(R.id.tvTips).setVisibility(View.VISIBLE);
        libraryContainer.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        clearCompleteText.setVisibility(View.GONE);
        viewModel.getProcessing().setValue(false);
    }

    // Selects the first face without a path, or -1 when every face has one.
    public final void selectFirstEmptySlot() {
        int i;
        int itemCount = faceAdapter.getItemCount();
        for (i = 0; i < itemCount; i++) {
            FaceItem faceItem = faceAdapter.getItem(i);
            if (TextUtils.isEmpty(faceItem.getPath())) {
                break;
            }
        }
        // Example: with paths [a, "", ""] the loop stops at 1; with [a, b] it ends at i == 2 ==
        // itemCount, which becomes -1.
        if (i >= itemCount) {
            i = -1;
        }
        faceAdapter.setSelectedPosition(i);
    }

    private void onCloseClick(View v) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void onNextClick(View v) {
        if (callback != null) {
            callback.onFacesConfirmed(selectedFaces);
        }
    }

    private void onClearClick(View v) {
        viewModel.getProcessing().setValue(true);
    }

    private void onClearCompleteClick(View v) {
        viewModel.getProcessing().setValue(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initViews writes to viewModel, so it must follow the ViewModelProvider line.
        rootView = inflater.inflate(R.layout.ai_fragment_multi_face, container, false);
        initLaunchers();
        viewModel = new ViewModelProvider(this).get(MultiFaceFragmentViewModel.class);
        initViews();
        observeData();
        return rootView;
    }

    /**
     * Requires selectedFaces to be non-null, and an empty list returns true. Each path is checked
     * on disk, so a slot whose file was deleted keeps Next disabled.
     */
    public final boolean allFacesExist() {
        for (int i = 0, size = selectedFaces.size(); i < size; i++) {
            FaceItem item = selectedFaces.get(i);
            if (!FileUtils.isExist(item.getPath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the photo and refreshes the shared list, then fills the selected slot and advances the
     * selection. With no selection (-1), the photo only joins the library. Posted values are
     * applied on the main thread after this returns, so the Next check sees the updated slot.
     */
    public final void onPhotoPicked(String path) {
        if (path != null) {
            FaceStorage.save(requireContext(), path);
            viewModel.getSelectedFaces().postValue(FaceStorage.load(requireContext()));
            int selectedPosition = faceAdapter.getSelectedPosition();
            if (selectedPosition >= 0) {
                FaceItem item = faceAdapter.getItem(selectedPosition);
                item.setPath(path);
                selectFirstEmptySlot();
            }
            viewModel.getFaceCount().postValue(0);
        }
    }

    public final void onGalleryPicked(ArrayList<String> paths) {
        if (paths != null && paths.size() > 0) {
            previewLauncher.launch(paths.get(0));
        }
    }

    /**
     * Library taps fill the selected slot the same way but save nothing. faceCount is posted even
     * when no slot is selected.
     */
    public final void onFaceReplaced(String path) {
        int selectedPosition = faceAdapter.getSelectedPosition();
        if (selectedPosition >= 0) {
            FaceItem faceItem = faceAdapter.getItem(selectedPosition);
            faceItem.setPath(path);
            selectFirstEmptySlot();
        }
        viewModel.getFaceCount().postValue(0);
    }

    public void setSelectedFaces(List<FaceItem> selectedFaces) {
        this.selectedFaces = selectedFaces;
    }

    public void setCallback(MultiFaceCallback callback) {
        this.callback = callback;
    }

    public interface MultiFaceCallback {
        void onFacesConfirmed(List<FaceItem> faceItems);

        void onCancel();
    }
}
