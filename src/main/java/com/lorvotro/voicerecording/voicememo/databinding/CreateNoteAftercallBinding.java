/*
 * Binds the create_note_aftercall layout, rooted at a LinearLayout, to typed fields for its
 * cancel, pause-or-resume and save buttons, its start-record area, two recording sections and
 * three text views. Both inflate overloads inflate the layout and then call bind. bind resolves
 * every child by id and passes them all to the private constructor. An instance is built only when
 * all ten children are present. Otherwise no binding is returned and an exception names the first
 * child that was not found.
 */
package com.lorvotro.voicerecording.voicememo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvotro.voicerecording.voicememo.R;

public final class CreateNoteAftercallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageButton btnPauseOrResume;

  @NonNull
  public final ImageButton btnSave;

  /**
   * Declared as a LinearLayout, not a Button, so anything done with it has to go through the View
   * and ViewGroup API.
   */
  @NonNull
  public final LinearLayout btnStartRecord;

  @NonNull
  public final ImageView imgMicMini;

  @NonNull
  public final LinearLayout layoutRecording;

  @NonNull
  public final LinearLayout layoutStartRecord;

  @NonNull
  public final TextView tvPauseResume;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private CreateNoteAftercallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCancel, @NonNull ImageButton btnPauseOrResume,
      @NonNull ImageButton btnSave, @NonNull LinearLayout btnStartRecord,
      @NonNull ImageView imgMicMini, @NonNull LinearLayout layoutRecording,
      @NonNull LinearLayout layoutStartRecord, @NonNull TextView tvPauseResume,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPauseOrResume = btnPauseOrResume;
    this.btnSave = btnSave;
    this.btnStartRecord = btnStartRecord;
    this.imgMicMini = imgMicMini;
    this.layoutRecording = layoutRecording;
    this.layoutStartRecord = layoutStartRecord;
    this.tvPauseResume = tvPauseResume;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateNoteAftercallBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated view detached and without parent-derived layout params; the caller must
    // add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateNoteAftercallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so the returned root is the layout's
    // LinearLayout and not the parent it is later added to.
    View root = inflater.inflate(R.layout.create_note_aftercall, parent, false);
    // Passing true with a null parent fails on the addView call, after inflation has already
    // happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateNoteAftercallBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource id.
    int id;
    // Lookups run in field order and stop at the first null; id is reassigned before each lookup,
    // so after a break it holds the id that failed, for example R.id.img_mic_mini when the first
    // four views exist but that one does not.
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnPauseOrResume;
      ImageButton btnPauseOrResume = ViewBindings.findChildViewById(rootView, id);
      if (btnPauseOrResume == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_start_record;
      LinearLayout btnStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecord == null) {
        break missingId;
      }

      id = R.id.img_mic_mini;
      ImageView imgMicMini = ViewBindings.findChildViewById(rootView, id);
      if (imgMicMini == null) {
        break missingId;
      }

      id = R.id.layout_recording;
      LinearLayout layoutRecording = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecording == null) {
        break missingId;
      }

      id = R.id.layout_start_record;
      LinearLayout layoutStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartRecord == null) {
        break missingId;
      }

      id = R.id.tv_pause_resume;
      TextView tvPauseResume = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseResume == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view with a different root type throws
      // ClassCastException instead of the missing-view exception.
      return new CreateNoteAftercallBinding((LinearLayout) rootView, btnCancel, btnPauseOrResume,
          btnSave, btnStartRecord, imgMicMini, layoutRecording, layoutStartRecord, tvPauseResume,
          tvTime, tvTitle);
    }
    // getResourceName turns the failing id into its full resource name for the message; it is
    // reached only through a break, never after a successful lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
