/*
 * Edits an existing ad: onViewCreated fills the form from the AdsArr passed in the arguments under
 * "adsArr2", wires three image slots and a chain of spinners, and sends the edited fields to the
 * server through Retrofit when Post is tapped. Category fills the subcategory spinner, and country
 * fills state, which fills city; each step builds its list from SpinnerArr by matching the
 * selected label and then reselects the ad's saved value. Each image slot runs from a tap, through
 * the permission check and a picker, to onActivityResult, which previews the pick and starts an
 * upload that stores the Firebase Storage download URL in that slot's photolink field. The
 * photolink, Check and mImageUri fields are shared by loading, picking, uploading and posting, and
 * the three progress bars act as busy flags that keep Post disabled while an upload runs. On a
 * successful update the screen is replaced by MyAdsFragment.
 */
package com.LanraTix.lanratix;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class EditAdsfragment extends Fragment {
    /**
     * Source of every spinner list; the entries of its arrays must match the case labels in the
     * listeners below exactly, because a label with no case throws.
     */
    private SpinnerArr spin = new SpinnerArr();
    /**
     * Builds the Retrofit instance; api is created from it in onViewCreated, so api stays null
     * until the view exists.
     */
    private Network apiClient = new Network();
    private UpdateadsAPI api;
    /**
     * Shows the progress, success and failure dialogs; the Retrofit callbacks close the progress
     * dialog through its pDialog field.
     */
    private Sweetalerts sweetAlerts = new Sweetalerts();

    private Spinner categoryspin, subcategoryspin, currencyspin, countryspinner, statespinner, cityspinner;
    private Button btnPost;
    private TextView etName, etPhone;
    private CheckBox CDelivery, CNegotiate;
    private EditText etTitle, etPrice, etDescription, etAddress;
    private ImageView img1, img2, img3;
    /**
     * Each is set to "Image" when its slot holds a picture, either one that came with the ad or
     * one the user picked; a null value here, together with a null URI, makes Post send "non" for
     * that slot. All three start as null, as reference fields do by default.
     */
    private String Check1, Check2, Check3 = null;
    /**
     * Set only in onActivityResult from the picker's result; non-null means the user picked a new
     * file for that slot in this session.
     */
    private Uri mImageUri1, mImageUri2, mImageUri3;
    /**
     * Visibility doubles as an upload-in-progress flag: the upload callbacks re-enable Post only
     * when the other two bars are GONE, so each bar must be GONE whenever its slot is not
     * uploading.
     */
    private ProgressBar img1Prog, img2Prog, img3Prog;
    /**
     * URL sent for each slot: the ad's existing URL from loading, the download URL written by a
     * finished upload, or "non" set at post time for an empty slot.
     */
    private String photolink1, photolink2, photolink3;
    /**
     * Root folder "salepurchase" in Firebase Storage; uploaded files become children of it, and it
     * is assigned in onViewCreated before any upload can start.
     */
    private StorageReference mstorageref;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public EditAdsfragment() {}

    /**
     * Inflates the edit form without attaching it (false), since the fragment manager adds the
     * returned view to the container itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editnewads, container, false);
    }

    /**
     * Does all setup once the view exists. Requires an arguments bundle holding an AdsArr under
     * "adsArr2" and a TextView with id TBar in the host activity; without either, the calls below
     * throw a NullPointerException.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relabels the host activity's toolbar title rather than a view inside this fragment.
        getActivity().<TextView>findViewById(R.id.TBar).setText("Edit Ads  ");
        // Captured by every listener below: it supplies the saved values that each spinner
        // reselects and the id that Post sends to address the ad.
        AdsArr ad=(AdsArr) getArguments().getSerializable("adsArr2");
        mstorageref= FirebaseStorage.getInstance().getReference("salepurchase");
        // getView() is the view just passed in, since onCreateView has already returned it.
        img1Prog = getView().findViewById(R.id.img1Prog);
        img2Prog = getView().findViewById(R.id.img2Prog);
        img3Prog = getView().findViewById(R.id.img3Prog);
        categoryspin = getView().findViewById(R.id.catergoryspin);
        subcategoryspin = getView().findViewById(R.id.subcategoryspin);
        currencyspin = getView().findViewById(R.id.currencyspin);
        countryspinner = getView().findViewById(R.id.countryspinner);
        statespinner = getView().findViewById(R.id.statespinner);
        cityspinner = getView().findViewById(R.id.cityspinner);
        CNegotiate = getView().findViewById(R.id.CNegotiate);
        CDelivery = getView().findViewById(R.id.CDelivery);
        btnPost = getView().findViewById(R.id.btnPost);
        img1 = getView().findViewById(R.id.img1);
        img2 = getView().findViewById(R.id.img2);
        img3 = getView().findViewById(R.id.img3);
        etTitle = getView().findViewById(R.id.etTitle);
        etPrice = getView().findViewById(R.id.etPrice);
        etDescription = getView().findViewById(R.id.etDescription);
        etName = getView().findViewById(R.id.etName);
        etPhone = getView().findViewById(R.id.etPhone);
        etAddress = getView().findViewById(R.id.etAddress);

        // Created here, so Post cannot be tapped before api exists.
        api=apiClient.getRetrofit().create(UpdateadsAPI.class);

        etTitle.setText(ad.title);
        etDescription.setText(ad.description);
        etPrice.setText(ad.price);
        etName.setText(ad.name);
        etPhone.setText(ad.contact);
        etAddress.setText(ad.address);
        // "1" checks the box and "0" clears it; any other value leaves the box as the layout set
        // it. Post writes the same "1"/"0" encoding back.
        if (ad.negotiable.equals("1"))
        {
            CNegotiate.setChecked(true);
        }
        if (ad.negotiable.equals("0"))
        {
            CNegotiate.setChecked(false);
        }
        if (ad.delivery.equals("1"))
        {
            CDelivery.setChecked(true);
        }
        if (ad.delivery.equals("0"))
        {
            CDelivery.setChecked(false);
        }
        // "non" marks an empty image slot
        if (!ad.img1.equals("non"))
        {
            // Keeping the existing URL in photolink1 means an untouched slot sends its old picture
            // back; setting Check1 stops Post from overwriting that URL with "non".
            Picasso.get().load(ad.img1).centerCrop().fit().into(img1);
            photolink1=ad.img1;
            Check1="Image";
        }
        if (!ad.img2.equals("non"))
        {
            Picasso.get().load(ad.img2).centerCrop().fit().into(img2);
            Check2="Image";
            photolink2=ad.img2;
        }
        if (!ad.img3.equals("non"))
        {
            Picasso.get().load(ad.img3).centerCrop().fit().into(img3);
            Check3="Image";
            photolink3=ad.img3;
        }
        // Slot 1 tap: opens the picker only when read permission is already held. Otherwise it
        // asks for permission, and since the picker is opened only from this tap, the user taps
        // again after granting.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkpermission())
                {
                    choose1();
                }
                else
                {
                    Toast.makeText(getContext(), "Read Storage Permission Required", Toast.LENGTH_LONG).show();
                    requestpermission();
                }
            }
        });

        // Same flow for slot 2, ending in request code 2.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkpermission())
                {
                    choose2();
                }
                else
                {
                    Toast.makeText(getContext(), "Read Storage Permission Required", Toast.LENGTH_LONG).show();
                    requestpermission();
                }

            }
        });

        // Same flow for slot 3, ending in request code 3.
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkpermission())
                {
                    choose3();
                }
                else
                {
                    Toast.makeText(getContext(), "Read Storage Permission Required", Toast.LENGTH_LONG).show();
                    requestpermission();
                }
            }
        });

        // The spinners start on the ad's own entries, and each dependent list picks the ad's
        // entry when it is filled, so an untouched spinner sends back what the ad had.
        ArrayAdapter categoryAdapter = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Category);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categoryspin.setAdapter(categoryAdapter);
        // getPosition returns -1 when the ad's category is not in spin.Category, and Math.max
        // clamps that to 0, so a category missing from the list shows the first entry instead of
        // causing an out-of-range selection.
        categoryspin.setSelection(Math.max(0, categoryAdapter.getPosition(ad.category)));

        ArrayAdapter currencyAdapter = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Currency);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencyspin.setAdapter(currencyAdapter);
        // Same clamping for currency: a saved currency absent from spin.Currency falls back to the
        // first entry.
        currencyspin.setSelection(Math.max(0, currencyAdapter.getPosition(ad.currency)));

        ArrayAdapter countryAdapter = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.country);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryspinner.setAdapter(countryAdapter);
        // The country selection is made before its listener is attached at the next block; the
        // state and city lists are still filled, because the listener receives the initial
        // selection.
        countryspinner.setSelection(Math.max(0, countryAdapter.getPosition(ad.country)));

        // Cascades category into subcategory: each label picks its SpinnerArr array, then the ad's
        // saved subcategory is looked up in that new list.
        categoryspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the spinner's current item, which is the same entry as position i.
                String item = categoryspin.getSelectedItem().toString();

                switch (item) {
                    case "Parrots":
                        ArrayAdapter arrayAdapter1 = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Parrots);
                        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(arrayAdapter1);
                        break;
                    case "Finches":
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Finches);
                        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(arrayAdapter2);
                        break;
                    case "Pigeons":
                        ArrayAdapter arrayAdapter3 = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Pigeons);
                        arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(arrayAdapter3);
                        break;
                    case "Birds Accessories":
                        ArrayAdapter arrayAdapter4 = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Accesories);
                        arrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(arrayAdapter4);
                        break;
                    case "Poultry":
                        ArrayAdapter arrayAdapter5 = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Poultry);
                        arrayAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(arrayAdapter5);
                        break;

                    default:
                        // Any category text without a case here throws and ends the app, so every
                        // entry of spin.Category must match one of these labels exactly. The
                        // listener also runs for the ad's item once the adapter is set, which
                        // fills the subcategory spinner as the screen opens.
                        throw new IllegalStateException("Unexpected value: " + item);
                }
                // After the user switches category, ad.subcategory is usually not in the new list,
                // so getPosition gives -1 and the first subcategory is shown; if the same text
                // exists in the new list, it is selected.
                subcategoryspin.setSelection(Math.max(0, ((ArrayAdapter) subcategoryspin.getAdapter()).getPosition(ad.subcategory)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Cascades country into state; setting a new state adapter in turn makes the state
        // listener below fill the city spinner, so one country change refreshes both lower levels.
        countryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item=countryspinner.getSelectedItem().toString();


                switch (item){
                    // Every entry in spin.Pakistan, spin.India and spin.Other becomes a state
                    // label, so each must also be a case in the state listener's switch or that
                    // listener throws.
                    case "Pakistan":
                        ArrayAdapter arrayAdapter1= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Pakistan);
                        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        statespinner.setAdapter(arrayAdapter1);
                        break;
                    case "India":
                        ArrayAdapter arrayAdapter2= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.India);
                        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        statespinner.setAdapter(arrayAdapter2);
                        break;

                    // "Other" reuses spin.Other as the state list; the state listener's own
                    // "Other" case then reuses spin.Other again as the city list.
                    case "Other":
                        ArrayAdapter arrayAdapter3= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Other);
                        arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        statespinner.setAdapter(arrayAdapter3);
                        break;

                    default:
                        // A country label without a case ends the app, so spin.country and these
                        // cases must stay in step.
                        throw new IllegalStateException("Unexpected value: " + item);
                }
                // Reselects the ad's saved state in the fresh list, or the first entry when
                // ad.state is not in it (-1 clamped to 0).
                statespinner.setSelection(Math.max(0, ((ArrayAdapter) statespinner.getAdapter()).getPosition(ad.state)));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Cascades state into city. Match by the quoted case text, not the array field name: some
        // pairs differ, such as "Uttaranchal" filling from spin.Uttarakhand and "Chattisgarh" from
        // spin.Chhattisgarh.
        statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item=statespinner.getSelectedItem().toString();
                switch (item){
                    case "Andhra Pradesh":
                        ArrayAdapter arrayAdapter1= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Andhra_Pradesh);
                        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter1);
                        break;
                    case "Arunchal Pradesh":
                        ArrayAdapter arrayAdapter2= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Arunchal_Pradesh);
                        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter2);
                        break;
                    case "Assam":
                        ArrayAdapter arrayAdapter3= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Assam);
                        arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter3);
                        break;
                    case "Bihar":
                        ArrayAdapter arrayAdapter4= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Bihar);
                        arrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter4);
                        break;
                    // "Punjab India" and "Punjab" are separate labels with separate arrays, so the
                    // state lists must use these exact strings to reach the right cities.
                    case "Punjab India":
                        ArrayAdapter arrayAdapter5= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.PunjabI);
                        arrayAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter5);
                        break;
                    case "Punjab":
                        ArrayAdapter arrayAdapter6= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Punjab);
                        arrayAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter6);
                        break;
                    case "Sindh":
                        ArrayAdapter arrayAdapter7= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Sindh);
                        arrayAdapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter7);
                        break;
                    case "Islamabad Capital Territory":
                        ArrayAdapter arrayAdapter8= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Islamabad);
                        arrayAdapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter8);
                        break;
                    case "Khyber Pakhtunkhwa":
                        ArrayAdapter arrayAdapter9= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Khyber_Pakhtunkhwa);
                        arrayAdapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter9);
                        break;
                    case "Balochistan":
                        ArrayAdapter arrayAdapter10= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Balochistan);
                        arrayAdapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter10);
                        break;
                    case "Azad Kashmir":
                        ArrayAdapter arrayAdapter11= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Azad_Kashmir);
                        arrayAdapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter11);
                        break;
                    case "Northern Areas":
                        ArrayAdapter arrayAdapter12= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Northern_Areas);
                        arrayAdapter12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter12);
                        break;
                    case "Uttar Pradesh":
                        ArrayAdapter arrayAdapter13= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Uttar_Pradesh);
                        arrayAdapter13.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter13);
                        break;
                    case "Madhya Pradesh":
                        ArrayAdapter arrayAdapter14= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Madhya_Pradesh);
                        arrayAdapter14.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter14);
                        break;
                    case "Haryana":
                        ArrayAdapter arrayAdapter15= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Haryana);
                        arrayAdapter15.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter15);
                        break;
                    case "Kerala":
                        ArrayAdapter arrayAdapter16= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Kerala);
                        arrayAdapter16.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter16);
                        break;
                    case "Tamil Nadu":
                        ArrayAdapter arrayAdapter17= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Tamil_Nadu);
                        arrayAdapter17.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter17);
                        break;
                    case "Delhi":
                        ArrayAdapter arrayAdapter18= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Delhi);
                        arrayAdapter18.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter18);
                        break;
                    case "Chattisgarh":
                        ArrayAdapter arrayAdapter19= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Chhattisgarh);
                        arrayAdapter19.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter19);
                        break;
                    case "Dadra & Nagar Haveli":
                        ArrayAdapter arrayAdapter20= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Dadra_and_Nagar_Haveli);
                        arrayAdapter20.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter20);
                        break;
                    case "Daman & Diu":
                        ArrayAdapter arrayAdapter21= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Daman_and_Diu);
                        arrayAdapter21.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter21);
                        break;
                    case "Goa":
                        ArrayAdapter arrayAdapter22= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Goa);
                        arrayAdapter22.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter22);
                        break;
                    case "Gujarat":
                        ArrayAdapter arrayAdapter23= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Gujarat);
                        arrayAdapter23.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter23);
                        break;
                    case "Himachal Pradesh":
                        ArrayAdapter arrayAdapter24= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Himachal_Pradesh);
                        arrayAdapter24.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter24);
                        break;
                    case "Jammu & Kashmir":
                        ArrayAdapter arrayAdapter25= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Jammu_and_Kashmir);
                        arrayAdapter25.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter25);
                        break;
                    case "Jharkhand":
                        ArrayAdapter arrayAdapter26= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Jharkhand);
                        arrayAdapter26.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter26);
                        break;
                    case "Karnataka":
                        ArrayAdapter arrayAdapter27= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Karnataka);
                        arrayAdapter27.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter27);
                        break;
                    case "Maharashtra":
                        ArrayAdapter arrayAdapter28= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Maharashtra);
                        arrayAdapter28.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter28);
                        break;
                    case "Manipur":
                        ArrayAdapter arrayAdapter29= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Manipur);
                        arrayAdapter29.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter29);
                        break;
                    case "Meghalaya":
                        ArrayAdapter arrayAdapter31= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Meghalaya);
                        arrayAdapter31.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter31);
                        break;
                    case "Mizoram":
                        ArrayAdapter arrayAdapter32= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Mizoram);
                        arrayAdapter32.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter32);
                        break;
                    case "Nagaland":
                        ArrayAdapter arrayAdapter33= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Nagaland);
                        arrayAdapter33.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter33);
                        break;
                    case "Orissa":
                        ArrayAdapter arrayAdapter34= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Orissa);
                        arrayAdapter34.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter34);
                        break;
                    case "Pondicherry":
                        ArrayAdapter arrayAdapter35= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Pondicherry);
                        arrayAdapter35.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter35);
                        break;
                    case "Rajasthan":
                        ArrayAdapter arrayAdapter36= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Rajasthan);
                        arrayAdapter36.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter36);
                        break;
                    case "Sikkim":
                        ArrayAdapter arrayAdapter37= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Sikkim);
                        arrayAdapter37.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter37);
                        break;
                    case "Tripura":
                        ArrayAdapter arrayAdapter38= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Tripura);
                        arrayAdapter38.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter38);
                        break;
                    case "Uttaranchal":
                        ArrayAdapter arrayAdapter39= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Uttarakhand);
                        arrayAdapter39.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter39);
                        break;
                    case "West Bengal":
                        ArrayAdapter arrayAdapter40= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.West_Bengal);
                        arrayAdapter40.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter40);
                        break;
                    // Reached both when "Other" appears as a state and through the country "Other"
                    // path above, whose state list is spin.Other.
                    case "Other":
                        ArrayAdapter arrayAdapter41= new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,spin.Other);
                        arrayAdapter41.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter41);
                        break;
                    default:
                        // A state label with no case here throws, so adding a state to any state
                        // list needs a matching case above.
                        throw new IllegalStateException("Unexpected value: " + item);
                }
                // Reselects the ad's saved city, falling back to the first city when ad.city is
                // not in the list.
                cityspinner.setSelection(Math.max(0, ((ArrayAdapter) cityspinner.getAdapter()).getPosition(ad.city)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Post: reads every field, checks the text fields, encodes the checkboxes and image slots,
        // shows a progress dialog and sends the update asynchronously.
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = etTitle.getText().toString().trim();
                // getSelectedItem returns null when a spinner's list is empty, so every list shown
                // here must hold at least one entry for toString to succeed.
                String category = categoryspin.getSelectedItem().toString().trim();
                String subCategory = subcategoryspin.getSelectedItem().toString().trim();
                String price = etPrice.getText().toString().trim();
                String currency = currencyspin.getSelectedItem().toString().trim();
                String description = etDescription.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String country = countryspinner.getSelectedItem().toString().trim();
                String state = statespinner.getSelectedItem().toString().trim();
                String city = cityspinner.getSelectedItem().toString().trim();
                String address = etAddress.getText().toString().trim();
                // The seller id comes from the "Login" preferences under "sid"; when that key is
                // absent, getInt returns the default 0, and 0 is sent.
                SharedPreferences preferences= getActivity().getSharedPreferences("Login",Context.MODE_PRIVATE);
                int SellerId= preferences.getInt("sid", 0);

                // Checks run in order and stop at the first empty field, so only one error shows
                // per tap; with both title and price blank, only the title gets an error. Spinners
                // and checkboxes are not checked.
                if (TextUtils.isEmpty(title)) {
                    etTitle.setError("Enter Title");
                } else if (TextUtils.isEmpty(price)) {
                    etPrice.setError("Enter Price");
                } else if (TextUtils.isEmpty(description)) {
                    etDescription.setError("Enter Description");
                } else if (TextUtils.isEmpty(name)) {
                    etName.setError("Enter Name");
                } else if (TextUtils.isEmpty(phone)) {
                    etPhone.setError("Enter Contact");
                } else if (TextUtils.isEmpty(address)) {
                    etAddress.setError("Enter Address");
                } else {
                    // Encodes the boxes as "1"/"0", the same values read from the ad when the form
                    // was filled.
                    String negotiable="";
                    if(CNegotiate.isChecked())
                    {
                        negotiable="1";
                    }
                    else
                    {
                        negotiable="0";
                    }
                    String delivery="";
                    if (CDelivery.isChecked())
                    {
                        delivery="1";
                    }
                    else
                    {
                        delivery="0";
                    }
                    // A slot counts as filled when it came with the ad (Check set at load) or was
                    // picked (Check and URI set in onActivityResult); only a slot with neither is
                    // sent as "non", the marker read back when the form loads.
                    if(Check1==null&&mImageUri1==null){
                        photolink1="non";
                    }
                    if(Check2==null&&mImageUri2==null){
                        photolink2="non";
                    }
                    if(Check3==null&&mImageUri3==null){
                        photolink3="non";
                    }
                    // Opened before the call; the callbacks below close it through
                    // sweetAlerts.pDialog on every outcome.
                    sweetAlerts.ProgressBar(getContext());

                    // Arguments are positional and must follow the parameter order of UpdateAds.
                    // The ad is addressed by ad.id, and the seller id comes from the login
                    // preferences.
                    Call<Result> call=api.UpdateAds(ad.id,title,category,subCategory,price,currency,negotiable,delivery,description,photolink1,photolink2,photolink3,SellerId,name,phone,country,state,city,address,"Update_Token");
                    // enqueue runs the request off the main thread, and Retrofit on Android
                    // delivers these callbacks on the main thread, so they can touch views
                    // directly.
                    call.enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {
                            sweetAlerts.pDialog.cancel();
                            // A non-2xx response only closes the progress dialog; neither dialog
                            // is shown.
                            if (response.isSuccessful())
                            {
                                String msg = response.body().getMessage();
                                // The body's error flag picks the dialog: false means the update
                                // was stored, true shows the server's message from msg.
                                if (response.body().getError() == false) {
                                    sweetAlerts.SucessfullMessage("Successful", "Ads Updated successfully!", getContext()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            // Returns the spinners to their first entries before
                                            // the screen is left.
                                            countryspinner.setSelection(0);
                                            categoryspin.setSelection(0);
                                            subcategoryspin.setSelection(0);
                                            statespinner.setSelection(0);
                                            cityspinner.setSelection(0);
                                            MyAdsFragment fragment= new MyAdsFragment();
                                            // Replaces this screen in fragmentcontainer with the
                                            // ad list under the tag "findThisFragment";
                                            // addToBackStack(null) lets Back return to this edit
                                            // screen.
                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,fragment,"findThisFragment").addToBackStack(null).commit();
                                        }
                                    });

                                } else if (response.body().getError() == true) {
                                    sweetAlerts.FailureMessage("Sorry!",msg,getContext()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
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
                            sweetAlerts.pDialog.cancel();
                            sweetAlerts.FailureMessage("Sorry!",t.getMessage(),getContext()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                        }
                    });
                }
            }
        });
    }
    /**
     * Checks only READ_EXTERNAL_STORAGE, although requestpermission asks for both read and write.
     */
    private boolean checkpermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestpermission() {
        // Requested through the activity with code 101, so the result goes to the activity's
        // callback, not to this fragment.
        ActivityCompat.requestPermissions(requireActivity(), new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Opens an image picker; request code 1 routes the result to slot 1 in onActivityResult, as 2
     * and 3 do for the other slots.
     */
    private void choose1() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
    }

    private void choose2() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Picture"), 2);
    }

    private void choose3() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Picture"), 3);
    }
    /**
     * Maps the content's MIME type from the ContentResolver to a file extension; a picked
     * image/png file yields "png", so the stored name becomes the current millisecond count
     * followed by ".png".
     */
    private String getFileExtension(Uri uri){
        ContentResolver cr=requireActivity().getContentResolver();
        MimeTypeMap mime=MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cr.getType(uri));
    }
    /**
     * Uploads slot 1's picked file: shows its bar (marking the slot busy), stores the file under a
     * time-based name, then asks for its download URL and saves that in photolink1 for Post to
     * send.
     */
    private void uploadphoto1(){
        img1Prog.setVisibility(View.VISIBLE);
        // Names the file by the start time in milliseconds plus the extension, inside the
        // salepurchase folder.
        StorageReference fileRef=mstorageref.child(System.currentTimeMillis()+"."+getFileExtension(mImageUri1));
        fileRef.putFile(mImageUri1).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        photolink1=uri.toString();
                        // Post is re-enabled only if the other two slots are idle. Example: slot 1
                        // finishes while slot 3 is still uploading, so img3Prog is VISIBLE and
                        // Post stays off; when slot 3 finishes, bars 1 and 2 are GONE and Post
                        // turns on.
                        btnPost.setEnabled(img2Prog.getVisibility() == View.GONE && img3Prog.getVisibility() == View.GONE);
                        img1Prog.setVisibility(View.GONE);
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure the bar is hidden and Post follows the same rule as on success;
                // photolink1 keeps the value it had before the pick.
                img1Prog.setVisibility(View.GONE);
                btnPost.setEnabled(img2Prog.getVisibility() == View.GONE && img3Prog.getVisibility() == View.GONE);
                Toast.makeText(btnPost.getContext(), "Picture Upload Failed! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Slot 2's copy of uploadphoto1, writing photolink2 and checking bars 1 and 3.
     */
    private void uploadphoto2(){
        img2Prog.setVisibility(View.VISIBLE);
        StorageReference fileRef=mstorageref.child(System.currentTimeMillis()+"."+getFileExtension(mImageUri2));
        fileRef.putFile(mImageUri2).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        photolink2=uri.toString();
                        btnPost.setEnabled(img1Prog.getVisibility() == View.GONE && img3Prog.getVisibility() == View.GONE);
                        img2Prog.setVisibility(View.GONE);

                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                img2Prog.setVisibility(View.GONE);
                btnPost.setEnabled(img1Prog.getVisibility() == View.GONE && img3Prog.getVisibility() == View.GONE);
                Toast.makeText(btnPost.getContext(), "Picture Upload Failed! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Slot 3's copy of uploadphoto1, writing photolink3 and checking bars 1 and 2.
     */
    private void uploadphoto3(){
        img3Prog.setVisibility(View.VISIBLE);
        StorageReference fileRef=mstorageref.child(System.currentTimeMillis()+"."+getFileExtension(mImageUri3));
        fileRef.putFile(mImageUri3).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        photolink3=uri.toString();
                        btnPost.setEnabled(img1Prog.getVisibility() == View.GONE && img2Prog.getVisibility() == View.GONE);
                        img3Prog.setVisibility(View.GONE);

                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                img3Prog.setVisibility(View.GONE);
                btnPost.setEnabled(img1Prog.getVisibility() == View.GONE && img2Prog.getVisibility() == View.GONE);
                Toast.makeText(btnPost.getContext(), "Picture Upload Failed! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Routes a picker result to its slot by request code; a cancelled pick or a result without a
     * URI leaves that slot's fields and picture as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mImageUri1=data.getData();
            Check1="Image";
            // Shows the picked file at once, before its upload has finished.
            Picasso.get().load(mImageUri1).fit().centerCrop().into(img1);
            // Posting is blocked while the picked file uploads. uploadphoto1 turns the button back
            // on right after storing the new URL in photolink1, or when the upload fails, once no
            // other slot is uploading.
            btnPost.setEnabled(false);

            uploadphoto1();
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mImageUri2=data.getData();
            Check2="Image";
            Picasso.get().load(mImageUri2).into(img2);
            btnPost.setEnabled(false);
            uploadphoto2();
        }
        else if (requestCode == 3 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mImageUri3=data.getData();
            Check3="Image";

            Picasso.get().load(mImageUri3).into(img3);
            btnPost.setEnabled(false);
            uploadphoto3();
        }
    }
}
