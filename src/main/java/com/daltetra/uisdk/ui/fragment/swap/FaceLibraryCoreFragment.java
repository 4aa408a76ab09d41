/*
 * Shows the saved face library in a RecyclerView as a child of another fragment, sharing that
 * parent's MultiFaceFragmentViewModel so the library list and the processing flag stay in step
 * between them. Stored faces are loaded through FaceStorage into the view model, and observers
 * push changes into FaceLibraryAdapter. Item taps go to the FaceSelectListener set by the parent,
 * and delete requests open a confirmation dialog before the adapter removes the item. Parents call
 * showOptionDialog to offer gallery or camera through an OptionDialogListener.
 */
package com.daltetra.uisdk.ui.fragment.swap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.daltetra.uisdk.ui.adapter.FaceLibraryAdapter;
import com.daltetra.uisdk.viewmodel.MultiFaceFragmentViewModel;
import com.bumptech.glide.Glide;

import dialog.DeleteFaceDialog;
import dialog.OptionDialog;

import java.util.List;

import res.R;
import util.FaceStorage;

public class FaceLibraryCoreFragment extends AbsBaseFragment {

    public MultiFaceFragmentViewModel viewModel;
    public FaceLibraryAdapter faceAdapter;
    public OptionDialogListener actionListener;
    public FaceSelectListener faceSelectListener;
    public DeleteFaceDialog progressDialog;
    public OptionDialog optionDialog;

    @SuppressLint("NotifyDataSetChanged")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ai_fragment_face_library_core, container, false);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            // Scoping to the parent fragment yields the same view model instance the parent holds,
            // so this fragment must be hosted as a child; without a parent, viewModel stays unset.
            viewModel = new ViewModelProvider(parentFragment).get(MultiFaceFragmentViewModel.class);
        }
        initAdapter();
        // The list set inside initAdapter is delivered to this observer once the view lifecycle is
        // active, so the adapter receives its first data here.
        viewModel.getSelectedFaces().observe(getViewLifecycleOwner(), this::onLibraryChanged);
        viewModel.getProcessing().observe(getViewLifecycleOwner(), this::onSelectionChanged);
        return rootView;
    }

    private void initAdapter() {
        RecyclerView rvLibrary = findView(R.id.rvLibrary);
        faceAdapter = new FaceLibraryAdapter(viewModel, Glide.with(this));
        rvLibrary.setAdapter(faceAdapter);
        viewModel.getSelectedFaces().setValue(FaceStorage.load(requireContext()));
        faceAdapter.setListener((base.ItemClickListener<String>) this::onFaceSelected);
        faceAdapter.setOnDeleteListener(this::onDeleteRequested);
    }

    public final void onFaceSelected(int position, String relativePath) {
        faceSelectListener.onSelected(relativePath);
    }

    public final void onDeleteRequested(int position) {
        showDeleteDialog(position, faceAdapter.getItem(position));
    }

    /**
     * An empty list also switches the shared processing flag off, so emptying the library leaves
     * processing mode in both fragments.
     */
    public final void onLibraryChanged(List<String> list) {
        if (list != null) {
            if (list.size() == 0) {
                viewModel.getProcessing().setValue(false);
                faceAdapter.notifyDataSetChanged();
            }
            faceAdapter.setData(list, -1);
        }
    }

    /**
     * Receives the processing flag value and redraws every row whenever it changes.
     */
    public final void onSelectionChanged(Boolean selected) {
        faceAdapter.notifyDataSetChanged();
    }

    /**
     * The listener is kept in a field, so the dialog callbacks forward to whichever listener the
     * latest call supplied.
     */
    public void showOptionDialog(OptionDialogListener listener) {
        actionListener = listener;
        OptionDialog.Builder builder = new OptionDialog.Builder(requireContext());
        builder.setListener(new OptionDialog.Listener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed before forwarding, so the picker started by the listener
                // opens only after the dialog has closed.
                onCancel();
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }

            @Override
            public void onDiscard() {
                onCancel();
                if (actionListener != null) {
                    actionListener.onDiscard();
                }
            }

            @Override
            public void onCancel() {
                optionDialog.dismiss();
                optionDialog = null;
            }
        });
        optionDialog = builder.create();
        optionDialog.show();
    }

    /**
     * The position and path are captured when the dialog opens; confirm closes the dialog and asks
     * the adapter to remove the item at that captured position, while cancel only closes it.
     */
    public final void showDeleteDialog(final int position, final String filePath) {
        progressDialog = new DeleteFaceDialog.Builder(requireContext())
                .setListener(new DeleteFaceDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        onCancel();
                        faceAdapter.removeItem(requireContext(), position);
                    }

                    @Override
                    public void onCancel() {
                        dismissProgress();
                    }
                })
                .create(Glide.with(FaceLibraryCoreFragment.this), filePath);
        progressDialog.show();
    }

    /**
     * The null check makes repeated calls harmless, since both the confirm and the cancel path
     * reach here.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setFaceSelectListener(FaceSelectListener listener) {
        faceSelectListener = listener;
    }

    public interface FaceSelectListener {
        void onSelected(String path);
    }

    public interface OptionDialogListener {
        void onConfirm();

        void onDiscard();
    }
}
