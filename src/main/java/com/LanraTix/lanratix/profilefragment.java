/*
 * Shows the signed-in user's profile from values cached in the Login shared preferences, and lets
 * the user edit it or change the password through dialogs that post form requests with Retrofit.
 * onViewCreated fills the labels from preferences and wires two buttons. The password button opens
 * a dialog that validates input and calls changepassword; on success it stores the new password
 * and reloads a fresh instance of this fragment. The edit button opens a dialog whose views are
 * kept in fields, so the image-pick result can reach them. Picking an image runs choose, then
 * onActivityResult, then uploadphoto, which puts the file in Firebase Storage and writes its
 * download URL into photolink; the update then sends photolink with the edited text and writes the
 * same values back to preferences.
 */
package com.LanraTix.lanratix;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class profilefragment extends Fragment {
    /**
     * Read-only labels, filled once in onViewCreated from the cached login preferences and not
     * refreshed after a profile update.
     */
    private TextView Pname, Pcountry, Pcontact, Psold, Preport, Paddress, PmemberS;
    private Button btnEditprof, btnChangePassword;
    private ImageView imgprof;
    private Sweetalerts sweetAlerts = new Sweetalerts();
    private ParrotsApi api;
    private Network apiClient = new Network();

    /**
     * Views of the edit-profile dialog are fields rather than locals because onActivityResult and
     * uploadphoto reach them after the dialog is built. They are null until the edit button has
     * been pressed once, and each press points them at the newest dialog.
     */
    public ImageView changeimg;
    public TextView etphone, etName;
    public EditText etaddress;
    public Button btncancelp, btnupdatep;

    private updateProfileAPI profileApi;
    private ProgressBar img1Prog;
    /**
     * Content Uri of the image picked in the edit dialog. It is null when nothing was picked or
     * when the last upload failed, and then the update sends the cached image URL instead.
     */
    private Uri mImageUri;
    /**
     * Storage folder under which uploaded profile pictures are stored, each named by a timestamp.
     */
    private StorageReference mstorageref;
    /**
     * Value sent as imageurl on update: the download URL from a finished upload, or the cached URL
     * when no image was picked.
     */
    private String photolink = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the title on a label owned by the host activity, so the host layout must contain
        // TBar or this line throws.
        TextView tv=getActivity().findViewById(R.id.TBar);
        tv.setText("Edit Profile  ");

        mstorageref = FirebaseStorage.getInstance().getReference("salepurchaseProfilePic");
        api = apiClient.getRetrofit().create(ParrotsApi.class);
        // profileApi carries both requests this fragment makes, the password change and the
        // profile update.
        profileApi = apiClient.getRetrofit().create(updateProfileAPI.class);

        Pname = view.findViewById(R.id.Pname);
        Pcontact = view.findViewById(R.id.Pcontact);
        Paddress = view.findViewById(R.id.Paddress);
        Pcountry = view.findViewById(R.id.Pcountry);
        Preport = view.findViewById(R.id.Preport);
        Psold = view.findViewById(R.id.Psold);
        PmemberS = view.findViewById(R.id.PmemberS);
        imgprof = view.findViewById(R.id.imgprof);
        btnEditprof = view.findViewById(R.id.btnEditprof);
        btnChangePassword = view.findViewById(R.id.btnChangePassword);

        // Every value comes from the Login preferences file; each string defaults to null and the
        // user id to 0 when its key is absent.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        final String address = sharedPreferences.getString("address", null);
        String itemSold = sharedPreferences.getString("item_sold", null);
        final String imageUrl = sharedPreferences.getString("imageurl", null);
        final String spDate = sharedPreferences.getString("spdate", null);
        String reports = sharedPreferences.getString("reports", null);
        final String contact = sharedPreferences.getString("phone", null);
        final String name = sharedPreferences.getString("name", null);
        String country = sharedPreferences.getString("country", null);
        // userid is captured by both dialogs' listeners and sent with each request; a missing key
        // sends 0 unchanged.
        final int userid = sharedPreferences.getInt("sid", 0);

        // Each label is set only when its cached value is non-empty, so the layout's default text
        // stays for missing or empty keys.
        if (!TextUtils.isEmpty(country)) {
            Pcountry.setText(country);
        }

        if (!TextUtils.isEmpty(name)) {
            Pname.setText(name);
        }

        if (!TextUtils.isEmpty(contact)) {
            Pcontact.setText(contact);
        }
        if (!TextUtils.isEmpty(reports)) {
            Preport.setText(reports);
        }
        if (!TextUtils.isEmpty(itemSold)) {
            Psold.setText(itemSold);
        }

        if (!TextUtils.isEmpty(address)) {
            Paddress.setText(address);
        }
        if (!TextUtils.isEmpty(itemSold)) {
            Psold.setText(itemSold);
        }

        // The stored membership date string is passed through ConvertDateToReadableDate before it
        // is shown.
        if (!TextUtils.isEmpty(spDate)){
            ConvertDateToReadableDate convertDateToReadableDate = new ConvertDateToReadableDate();
            String date = convertDateToReadableDate.ConvertDateToReadableDate(spDate);
            PmemberS.setText(date);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // fit() waits for the ImageView to be measured and scales the image to it; centerCrop
            // fills the bounds and crops the overflow.
            Picasso.get().load(imageUrl).fit().centerCrop()
                    .into(imgprof);
        }
        // Each press builds a new dialog from alert_changepassword. Its input views are locals
        // captured by the nested listeners, so they belong to that one dialog.
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                final View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.alert_changepassword, null);
                alertDialogBuilder.setView(alertLayout);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                final EditText oldPassword, newPassword, confirmPassword;
                final Button btnchangep, btncancel;

                oldPassword = alertLayout.findViewById(R.id.oldPassword);
                newPassword = alertLayout.findViewById(R.id.newPassword);
                confirmPassword = alertLayout.findViewById(R.id.confirmPassword);
                btncancel = alertLayout.findViewById(R.id.btncancel);
                btnchangep = alertLayout.findViewById(R.id.btnchangep);

                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                btnchangep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inputs are trimmed, so leading or trailing spaces never count as part of
                        // a password.
                        final String oldpassword1 = oldPassword.getText().toString().trim();
                        final String newpassword1 = newPassword.getText().toString().trim();
                        String confirmpassword1 = confirmPassword.getText().toString().trim();


                        // Checks run in order and stop at the first failure, marking only the
                        // fields involved: empty old, empty new, empty confirmation, new differing
                        // from confirmation, then new equal to old. For example, old "abc" with
                        // new and confirmation "xyz" passes all five and the request is sent; old
                        // "abc" with new and confirmation "abc" stops at the last check.
                        if (TextUtils.isEmpty(oldpassword1)) {
                            oldPassword.setError("Enter Old password");
                            return;
                        }
                        if (TextUtils.isEmpty(newpassword1)) {
                            newPassword.setError("Enter Old password");
                            return;
                        }
                        if (TextUtils.isEmpty(confirmpassword1)) {
                            confirmPassword.setError("Enter Old password");
                            return;
                        }
                        if (TextUtils.equals(newpassword1, confirmpassword1) != true) {
                            newPassword.setError("Password do not match");
                            confirmPassword.setError("Password do not match");
                            return;
                        }
                        if (TextUtils.equals(oldpassword1, newpassword1) == true) {
                            newPassword.setError("Old Password can not be set as new password");
                            oldPassword.setError("Old Password can not be set as new password");
                            return;
                        }

                        // The call is queued asynchronously, and the dialog stays open until the
                        // success alert is confirmed.
                        profileApi.changepassword(oldpassword1, newpassword1, userid)
                                .enqueue(new Callback<Result>() {
                                    @Override
                                    public void onResponse(Call<Result> call, Response<Result> response) {
                                        // An alert appears only for a 2xx response. The body's
                                        // error flag then chooses between the success alert and a
                                        // failure alert showing the server's message.
                                        if (response.isSuccessful()) {

                                            if (!response.body().getError()) {
                                                sweetAlerts.SucessfullMessage("Successful", "Password Changed Successfully", getContext())
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                                alertDialog.dismiss();

                                                                // Overwrites the cached password in the Login
                                                                // preferences; commit writes synchronously, so the
                                                                // value is stored before the fragment is replaced.
                                                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
                                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                                editor.putString("password", newpassword1);

                                                                editor.commit();

                                                                // Swapping in a new instance reruns onViewCreated,
                                                                // which rereads preferences. Because of
                                                                // addToBackStack, Back returns to the previous copy.
                                                                profilefragment profilefragment = new profilefragment();

                                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                                        .replace(R.id.fragmentcontainer, profilefragment, "findThisFragment")
                                                                        .addToBackStack(null)
                                                                        .commit();
                                                            }
                                                        });
                                            } else if (response.body().getError()) {
                                                sweetAlerts.FailureMessage("Sorry!", response.body().getMessage(), getContext()).
                                                        setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                            }
                                                        });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Result> call, Throwable t) {

                                        // Retrofit calls onFailure for network errors and for
                                        // exceptions raised while building the request or reading
                                        // the response, and all of them show this same message.
                                        sweetAlerts.FailureMessage("Sorry!", "Check your internet and try again later!", getContext()).
                                                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                });
                                    }
                                });

                    }
                });
            }
        });
        // Each press builds a new edit dialog and reassigns the view fields to it, so later image
        // results act on the latest dialog.
        btnEditprof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                final View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.alert_editprofile, null);
                alertDialogBuilder.setView(alertLayout);
                final AlertDialog alertDialog2 = alertDialogBuilder.create();
                alertDialog2.show();

                changeimg = alertLayout.findViewById(R.id.changeimg);

                btncancelp = alertLayout.findViewById(R.id.btncancelp);
                btnupdatep = alertLayout.findViewById(R.id.btnupdatep);
                etName = alertLayout.findViewById(R.id.etName);
                etphone = alertLayout.findViewById(R.id.etphone);
                img1Prog = alertLayout.findViewById(R.id.img1Prog);
                etaddress = alertLayout.findViewById(R.id.etaddress);

                // Prefills from the values captured in onViewCreated. A successful update writes
                // preferences but does not change these captured values.
                etName.setText(name);
                etaddress.setText(address);
                etphone.setText(contact);

                btncancelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog2.dismiss();
                    }
                });

                changeimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens only when read storage is already granted. Otherwise
                        // the user is told and the permission is requested, and the image must be
                        // tapped again after granting.
                        if (checkpermission()) {
                            choose();
                        } else {
                            Toast.makeText(getContext(), "Read Storage Permission Required", Toast.LENGTH_LONG).show();
                            requestpermission();
                        }
                    }
                });

                btnupdatep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This local name shadows the one captured in onViewCreated and holds the
                        // edited value.
                        String name = etName.getText().toString().trim();
                        String phone = etphone.getText().toString().trim();
                        String address1 = etaddress.getText().toString().trim();

                        // Each field must be non-empty after trimming; the first empty one gets an
                        // error and nothing is sent.
                        if (TextUtils.isEmpty(name)) {
                            etName.setError("Enter Name");
                            return;
                        }
                        if (TextUtils.isEmpty(phone)) {
                            etphone.setError("Enter Phone number");
                            return;
                        }

                        if (TextUtils.isEmpty(address1)) {
                            etaddress.setError("Enter Address");
                            return;
                        }

                        // With no picked image, photolink takes the cached URL so the server keeps
                        // the current picture. After a successful upload, photolink already holds
                        // the new URL and is left as it is.
                        if (mImageUri == null) {
                            photolink = imageUrl;
                        }

                        // photolink can still be null here when no image URL was cached and none
                        // was picked.
                        profileApi.updateprofile(name, phone, address1, photolink, userid)
                                .enqueue(new Callback<Result>() {
                                    @Override
                                    public void onResponse(Call<Result> call, Response<Result> response) {
                                        if (response.isSuccessful()) {
                                            if (!response.body().getError()) {

                                                sweetAlerts.SucessfullMessage("Successful", "Profile Updated Successfully", getContext()).
                                                        setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                                alertDialog2.dismiss();

                                                                // The cache is overwritten only after the user
                                                                // confirms the success alert. The labels on screen
                                                                // are not refreshed here, whereas the password flow
                                                                // reloads the fragment.
                                                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
                                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                                editor.putString("imageurl", photolink);
                                                                editor.putString("address", address1);
                                                                editor.putString("name", name);
                                                                editor.putString("phone", phone);

                                                                editor.commit();
                                                            }
                                                        });

                                            } else if (response.body().getError()) {
                                                sweetAlerts.FailureMessage("Sorry!", response.body().getMessage(), getContext()).
                                                        setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                            }
                                                        });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Result> call, Throwable t) {
                                        sweetAlerts.FailureMessage("Sorry!", "Check your internet and try again later!", getContext()).
                                                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                });
                                    }
                                });

                    }
                });
            }
        });
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE, which is the permission the picker path tests before
     * opening.
     */
    private boolean checkpermission() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests read and write storage through the host activity with code 101. choose is not
     * called from here, so a grant takes effect on the next tap.
     */
    private void requestpermission() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101);
    }

    /**
     * Opens a chooser for any image type. onActivityResult does not compare the request code; it
     * reacts to any OK result that carries a data Uri.
     */
    private void choose() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
    }

    /**
     * Asks the resolver for the content's MIME type and maps it to an extension, for example
     * image/jpeg to jpg. The result can be null when the type is unknown.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver cR = requireActivity().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, leaves all state unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            mImageUri = data.getData();
            Picasso.get().load(mImageUri).fit().centerCrop()
                    .into(changeimg);
            // The update button is disabled before the upload starts, so an update cannot send an
            // outdated photolink. It is enabled again when the download URL arrives or when the
            // file upload fails.
            btnupdatep.setEnabled(false);
            uploadphoto();
        }
    }

    private void uploadphoto() {
        img1Prog.setVisibility(View.VISIBLE);

        // The object name is the current time in milliseconds plus the extension, for example
        // 123456 and jpg give 123456.jpg; a null extension is concatenated as the text null.
        final StorageReference fileRef = mstorageref.child(System.currentTimeMillis() + "."
                + getFileExtension(mImageUri));
        fileRef.putFile(mImageUri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The download URL needs a second asynchronous request after the upload
                        // succeeds, and photolink is set only when that request returns.
                        fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                photolink = uri.toString();
                                btnupdatep.setEnabled(true);
                                img1Prog.setVisibility(View.GONE);
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Clearing mImageUri makes the next update fall back to the cached image URL.
                mImageUri = null;
                btnupdatep.setEnabled(true);
                img1Prog.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });
    }
}
