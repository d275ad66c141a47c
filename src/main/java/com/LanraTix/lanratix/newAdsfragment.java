/*
 * Builds the screen where a signed-in user fills in an ad, attaches up to three pictures and sends
 * the ad to a server. Each picture is uploaded to Firebase Storage as soon as it is picked, and
 * its download link is kept in a field. The post button later sends those links, together with the
 * text and spinner values, through one Retrofit call. The category, country, state and city
 * spinners are chained: each selection listener replaces the next spinner's adapter with an array
 * from SpinnerArr. The three progress bars act as shared busy flags, and the post button stays
 * disabled while any picked picture is still uploading.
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

/**
 * A Fragment whose views are all looked up and wired in onViewCreated. Everything else, such as
 * the picked URIs, the upload links and the busy state, lives in instance fields shared by the
 * click, selection, upload and result callbacks.
 */
public class newAdsfragment extends Fragment {
    /**
     * Request codes passed to startActivityForResult by choose1, choose2 and choose3.
     * onActivityResult compares against them to know which of the three image slots a picked
     * picture belongs to, so the three values must stay distinct.
     */
    private static final int RC1 = 1;
    private static final int RC2 = 2;
    private static final int RC3 = 3;
    /**
     * Source of every spinner's string array. The switch labels below must equal the strings these
     * arrays contain, because selections are matched by their text, not by their position.
     */
    private SpinnerArr spin = new SpinnerArr();
    /**
     * Each bar is VISIBLE while its slot's upload runs and GONE otherwise. The upload callbacks
     * read the other two bars' visibility to decide whether btnPost may be enabled, so the bars
     * are the only record of which uploads are in flight.
     */
    private ProgressBar img1Prog;
    private ProgressBar img2Prog;
    private ProgressBar img3Prog;
    /**
     * Created in onViewCreated from apiClient's Retrofit instance. It is null before then and is
     * used only by the post button's click handler.
     */
    private postadsAPI api;
    private Network apiClient = new Network();

    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    /**
     * Disabled by onActivityResult when a picture is picked and enabled again by the upload
     * callbacks. Its click handler checks the form and sends the ad.
     */
    private Button btnPost;
    private CheckBox CNegotiate;
    private CheckBox CDelivery;
    /**
     * categoryspin feeds subcategoryspin, and countryspinner feeds statespinner, which in turn
     * feeds cityspinner, through the selection listeners set in onViewCreated.
     */
    private Spinner categoryspin;
    private Spinner subcategoryspin;
    private Spinner currencyspin;
    private Spinner countryspinner;
    private Spinner statespinner;
    private Spinner cityspinner;
    private EditText etTitle;
    private EditText etPrice;
    private EditText etDescription;
    /**
     * Name and phone are TextViews filled from preferences, while address is an EditText the user
     * can change. All three are sent with the ad.
     */
    private TextView etName;
    private TextView etPhone;
    private EditText etAddress;

    /**
     * Content URIs of the picked pictures, set in onActivityResult. A null value means the slot
     * was never filled, which makes the post handler send "non" as that slot's link.
     */
    private Uri mImageUri1;
    private Uri mImageUri2;
    private Uri mImageUri3;

    /**
     * Download URLs written by the upload success callbacks, or "non" written by the post handler
     * for an empty slot. A picked picture whose upload failed leaves its field as it was, which is
     * null on a first attempt.
     */
    private String photolink1;
    private String photolink2;
    private String photolink3;


    /**
     * Points at the "salepurchase" folder in Firebase Storage. Each upload creates a uniquely
     * timed child under it.
     */
    private StorageReference mstorageref;

   /**
    * Shows the progress, success and failure dialogs. The progress dialog it opens is held in the
    * static Sweetalerts.pDialog, which the response callback cancels directly.
    */
   private Sweetalerts sweetAlerts=new Sweetalerts();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_postnewads, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar title belongs to the host activity, not to this layout, so it is found
        // through getActivity(). A host without an R.id.TBar view would leave title null, and the
        // next line would throw.
        TextView title =  getActivity().findViewById(R.id.TBar);
        title.setText("Create New Ads  ");
        mstorageref = FirebaseStorage.getInstance().getReference("salepurchase");

        // getView() returns the view inflated in onCreateView, so these lookups search the
        // fragment_postnewads layout.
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

        // Retrofit generates the postadsAPI implementation at runtime. Its Postads method is what
        // the post button calls with every ad field in one request.
        api = apiClient.getRetrofit().create(postadsAPI.class);


        //picking images, asking for storage permission first if needed
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking needs READ_EXTERNAL_STORAGE. Without it, this handler only shows a toast
                // and asks for permission; it opens the chooser only on a later tap, once the
                // check passes.
                if (checkpermission()) {
                    choose1();
                } else {
                    Toast.makeText(getContext(), "Read Storage Permission Required", Toast.LENGTH_LONG).show();
                    requestpermission();
                }
            }
        });
        // Same permission gate as img1, but it routes to choose2 and therefore to image slot 2.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkpermission()) {
                    choose2();
                } else {
                    Toast.makeText(getContext(), "Read Storage Permission Required", Toast.LENGTH_LONG).show();
                    requestpermission();
                }
            }
        });
        // Same permission gate again, routing to choose3 and image slot 3.
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkpermission()) {
                    choose3();
                } else {
                    Toast.makeText(getContext(), "Read Storage Permission Required", Toast.LENGTH_LONG).show();
                    requestpermission();
                }
            }
        });

        //intializing category spinner
        ArrayAdapter<String> category = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Category);
        // The closed spinner draws items with simple_spinner_item, and the opened list uses
        // simple_spinner_dropdown_item. The same pair is used for every adapter in this method.
        category.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categoryspin.setAdapter(category);

        //initializing currency spinner
        ArrayAdapter<String> currency = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Currency);
        currency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencyspin.setAdapter(currency);

        // Setting this adapter selects the first country, which runs the country listener below.
        // That listener fills the state spinner, and through it the city spinner, before the user
        // touches anything.
        ArrayAdapter<String> countries = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.country);
        countries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryspinner.setAdapter(countries);


        //sub category spinner
        categoryspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selection as text and builds a fresh subcategory adapter from the
                // matching array. Because a new adapter is set on each change, subcategoryspin
                // goes back to its first entry whenever the category changes.
                String Selectedcategory = categoryspin.getSelectedItem().toString();
                switch (Selectedcategory) {
                    case "Birds Accessories":
                        ArrayAdapter<String> accessories = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Accesories);
                        accessories.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(accessories);
                        break;
                    case "Finches":
                        ArrayAdapter<String> finches = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Finches);
                        finches.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(finches);
                        break;
                    case "Parrots":
                        ArrayAdapter<String> parrots = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Parrots);
                        parrots.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(parrots);
                        break;
                    case "Pigeons":
                        ArrayAdapter<String> pigeons = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Pigeons);
                        pigeons.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(pigeons);
                        break;
                    case "Poultry":
                        ArrayAdapter<String> poultry = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Poultry);
                        poultry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(poultry);
                        break;
                    default:
                        // Any category text not listed above throws IllegalStateException inside
                        // the listener and stops the app. Every string in spin.Category therefore
                        // needs a case here.
                        throw new IllegalStateException("Unexpected value: " + Selectedcategory);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //state spinner
        countryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected country picks the state array. Replacing statespinner's adapter
                // changes its selection, which runs the state listener and refills the cities, so
                // one country change reaches two levels down.
                String selectedCountry = countryspinner.getSelectedItem().toString();
                switch (selectedCountry) {
                    case "Pakistan":
                        ArrayAdapter<String> pakistan = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Pakistan);
                        pakistan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        statespinner.setAdapter(pakistan);
                        break;

                    case "India":
                        ArrayAdapter<String> India = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.India);
                        India.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        statespinner.setAdapter(India);
                        break;

                    // For "Other", the state list is spin.Other. The state listener also uses this
                    // array for the cities when "Other" is the chosen state.
                    case "Other":
                        ArrayAdapter<String> other = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Other);
                        other.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        statespinner.setAdapter(other);
                        break;

                    default:
                        // As with categories, every entry of spin.country must have a case here,
                        // or selecting it throws.
                        throw new IllegalStateException("Unexpected value: " + selectedCountry);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //city spinner
        statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matches the state text to its city array. Pakistani and Indian states share this
                // one switch, and Java forbids duplicate case labels. That is why the Indian
                // Punjab appears as "Punjab India", apart from the Pakistani "Punjab".
                String selectedState = statespinner.getSelectedItem().toString();
                switch (selectedState) {

                    case "Azad Kashmir": {
                        ArrayAdapter<String> Azad_Kashmir = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Azad_Kashmir);
                        Azad_Kashmir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Azad_Kashmir);
                        break;
                    }
                    case "Islamabad Capital Territory": {
                        ArrayAdapter<String> ICT = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Islamabad);
                        ICT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(ICT);
                        break;
                    }
                    case "Balochistan": {
                        ArrayAdapter<String> Balochistan = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Balochistan);
                        Balochistan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Balochistan);
                        break;
                    }
                    case "Khyber Pakhtunkhwa": {
                        ArrayAdapter<String> KP = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Khyber_Pakhtunkhwa);
                        KP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(KP);
                        break;
                    }
                    case "Northern Areas": {
                        ArrayAdapter<String> NA = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Northern_Areas);
                        NA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(NA);
                        break;
                    }
                    case "Punjab": {
                        ArrayAdapter<String> PJ = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Punjab);
                        PJ.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(PJ);
                        break;
                    }
                    case "Sindh": {
                        ArrayAdapter<String> SD = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Sindh);
                        SD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(SD);
                        break;
                    }

                    case "Andhra Pradesh": {
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Andhra_Pradesh);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter);
                        break;
                    }
                    case "Arunchal Pradesh": {
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Arunchal_Pradesh);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter);
                        break;
                    }
                    case "Assam": {
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Assam);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(arrayAdapter);
                        break;
                    }
                    case "Bihar": {
                        ArrayAdapter<String> Bihar = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Bihar);
                        Bihar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Bihar);
                        break;
                    }
                    case "Chattisgarh": {
                        ArrayAdapter<String> Chattisgarh = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Chhattisgarh);
                        Chattisgarh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Chattisgarh);
                        break;
                    }
                    case "Dadra & Nagar Haveli": {
                        ArrayAdapter<String> Dadra_and_Nagar_Haveli = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Dadra_and_Nagar_Haveli);
                        Dadra_and_Nagar_Haveli.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Dadra_and_Nagar_Haveli);
                        break;
                    }
                    case "Daman & Diu": {
                        ArrayAdapter<String> Daman_and_Diu = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Daman_and_Diu);
                        Daman_and_Diu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Daman_and_Diu);
                        break;
                    }
                    case "Delhi": {
                        ArrayAdapter<String> Delhi = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Delhi);
                        Delhi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Delhi);
                        break;
                    }
                    case "Goa": {
                        ArrayAdapter<String> Goa = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Goa);
                        Goa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Goa);
                        break;
                    }
                    case "Gujarat": {
                        ArrayAdapter<String> Gujarat = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Gujarat);
                        Gujarat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Gujarat);
                        break;
                    }
                    case "Haryana": {
                        ArrayAdapter<String> Haryana = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Haryana);
                        Haryana.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Haryana);
                        break;
                    }
                    case "Himachal Pradesh": {
                        ArrayAdapter<String> Himachal_Pradesh = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Himachal_Pradesh);
                        Himachal_Pradesh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Himachal_Pradesh);
                        break;
                    }
                    case "Jammu & Kashmir": {
                        ArrayAdapter<String> Jammu_and_Kashmir = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Jammu_and_Kashmir);
                        Jammu_and_Kashmir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Jammu_and_Kashmir);
                        break;
                    }
                    case "Jharkhand": {
                        ArrayAdapter<String> Jharkhand = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Jharkhand);
                        Jharkhand.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Jharkhand);
                        break;
                    }
                    case "Karnataka": {
                        ArrayAdapter<String> Karnataka = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Karnataka);
                        Karnataka.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Karnataka);
                        break;
                    }
                    case "Kerala": {
                        ArrayAdapter<String> Kerala = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Kerala);
                        Kerala.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Kerala);
                        break;
                    }
                    case "Madhya Pradesh": {
                        ArrayAdapter<String> Madhya_Pradesh = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Madhya_Pradesh);
                        Madhya_Pradesh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Madhya_Pradesh);
                        break;
                    }
                    case "Maharashtra": {
                        ArrayAdapter<String> Maharashtra = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Maharashtra);
                        Maharashtra.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Maharashtra);
                        break;
                    }
                    case "Manipur": {
                        ArrayAdapter<String> Manipur = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Manipur);
                        Manipur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Manipur);
                        break;
                    }
                    case "Meghalaya": {
                        ArrayAdapter<String> Meghalaya = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Meghalaya);
                        Meghalaya.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Meghalaya);
                        break;
                    }
                    case "Mizoram": {
                        ArrayAdapter<String> Mizoram = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Mizoram);
                        Mizoram.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Mizoram);
                        break;
                    }
                    case "Nagaland": {
                        ArrayAdapter<String> Nagaland = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Nagaland);
                        Nagaland.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Nagaland);
                        break;
                    }
                    case "Orissa": {
                        ArrayAdapter<String> Orissa = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Orissa);
                        Orissa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Orissa);
                        break;
                    }
                    case "Pondicherry": {
                        ArrayAdapter<String> Pondicherry = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Pondicherry);
                        Pondicherry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Pondicherry);
                        break;
                    }
                    case "Punjab India": {
                        ArrayAdapter<String> PunjabIn = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.PunjabI);
                        PunjabIn.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(PunjabIn);
                        break;
                    }
                    case "Rajasthan": {
                        ArrayAdapter<String> Rajasthan = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Rajasthan);
                        Rajasthan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Rajasthan);
                        break;
                    }
                    case "Sikkim": {
                        ArrayAdapter<String> Sikkim = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Sikkim);
                        Sikkim.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Sikkim);
                        break;
                    }
                    case "Tamil Nadu": {
                        ArrayAdapter<String> Tamil_Nadu = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Tamil_Nadu);
                        Tamil_Nadu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Tamil_Nadu);
                        break;
                    }
                    case "Tripura": {
                        ArrayAdapter<String> Tripura = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Tripura);
                        Tripura.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Tripura);
                        break;
                    }
                    case "Uttar Pradesh": {
                        ArrayAdapter<String> Uttar_Pradesh = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Uttar_Pradesh);
                        Uttar_Pradesh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Uttar_Pradesh);
                        break;
                    }
                    // The label and the array name differ here. The label must equal the string
                    // shown in the state array, while spin.Uttarakhand is only the field that
                    // holds the cities.
                    case "Uttaranchal": {
                        ArrayAdapter<String> Uttaranchal = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Uttarakhand);
                        Uttaranchal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Uttaranchal);
                        break;
                    }
                    case "West Bengal": {
                        ArrayAdapter<String> West_Bengal = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.West_Bengal);
                        West_Bengal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(West_Bengal);
                        break;
                    }
                    // If a state list contains "Other", the same spin.Other array supplies the
                    // city list as well.
                    case "Other": {
                        ArrayAdapter<String> Other = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, spin.Other);
                        Other.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Other);
                        break;
                    }
                    default:
                        // Every state string in spin.Pakistan, spin.India and spin.Other needs a
                        // case above. An unmatched one throws when it is selected.
                        throw new IllegalStateException("Unexpected value: " + selectedState);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Reads the session saved under the "Login" preferences. When a key is missing the
        // defaults apply: sid 0, name "No Name", phone "0000" and a null address.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        int sid = sharedPreferences.getInt("sid", 0);
        String name = sharedPreferences.getString("name", "No Name");
        String phone = sharedPreferences.getString("phone", "0000");
        String address = sharedPreferences.getString("address", null);

        //setting values to TextViews
        etName.setText(name);
        etPhone.setText(phone);
        // A null address shows as empty text, so the address check in the post handler fails until
        // the user types one. Name and phone fall back to non-empty defaults and pass their
        // checks.
        etAddress.setText(address);


        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag only carries the checkbox state into negotiable and delivery below. Its
                // initial value is overwritten before either is read.
                String flag="1";
                // Every value is trimmed, so a field holding only spaces counts as empty in the
                // checks below. Spinner values are taken as their displayed text.
                String title = etTitle.getText().toString().trim();
                String category = categoryspin.getSelectedItem().toString().trim();
                String subcategory = subcategoryspin.getSelectedItem().toString().trim();
                String price = etPrice.getText().toString().trim();
                String currencysymbol = currencyspin.getSelectedItem().toString().trim();
                String description = etDescription.getText().toString().trim();
                String cname = etName.getText().toString().trim();
                String cphone = etPhone.getText().toString().trim();
                String country = countryspinner.getSelectedItem().toString().trim();
                String state = statespinner.getSelectedItem().toString().trim();
                String city = cityspinner.getSelectedItem().toString().trim();
                String caddress = etAddress.getText().toString().trim();
                // Checks stop at the first empty field and mark only that one. For example, with a
                // title entered but price and description blank, only etPrice gets "Enter Price",
                // and the description error appears on a later tap once a price is filled. Nothing
                // is sent until all six fields pass.
                if (TextUtils.isEmpty(title)) {
                    etTitle.setError("Enter Title");
                } else if (TextUtils.isEmpty(price)) {
                    etPrice.setError("Enter Price");
                } else if (TextUtils.isEmpty(description)) {
                    etDescription.setError("Enter Description");
                } else if (TextUtils.isEmpty(cname)) {
                    etName.setError("Enter Name");
                } else if (TextUtils.isEmpty(cphone)) {
                    etPhone.setError("Enter Contact");
                } else if (TextUtils.isEmpty(caddress)) {
                    etAddress.setError("Enter Address");
                } else {
                    // Both checkboxes are sent to the server as the string "1" when checked or "0"
                    // when not.
                    if (CNegotiate.isChecked()) {
                        flag = "1";
                    } else {
                        flag = "0";
                    }
                    String negotiable = flag;

                    if (CDelivery.isChecked()) {
                        flag = "1";
                    } else {
                        flag = "0";
                    }
                    String delivery = flag;

                    // An untouched slot is sent as the literal "non". A picked slot sends whatever
                    // its upload stored. Because btnPost stays disabled during uploads, a
                    // successful upload has written its URL before this handler can run.
                    if (mImageUri1 == null) {
                        photolink1 = "non";
                    }
                    if (mImageUri2 == null) {
                        photolink2 = "non";
                    }
                    if (mImageUri3 == null) {
                        photolink3 = "non";
                    }
                    // Opens the progress dialog before the request starts. onResponse cancels it
                    // through the static Sweetalerts.pDialog.
                    sweetAlerts.ProgressBar(getContext());
                    // Arguments are positional and must follow the order of the Postads
                    // parameters; sid goes in as the int read from preferences. Retrofit's enqueue
                    // runs the request off the main thread and delivers the callbacks back on it,
                    // so the callbacks can touch views.
                    api.Postads(title,category,subcategory,price,currencysymbol,negotiable,delivery,description,photolink1,
                            photolink2,photolink3,sid,cname,cphone,country,state,city,caddress
                          ).enqueue(new Callback<Result>() {
                         @Override
                         public void onResponse(Call<Result> call, Response<Result> response) {
                             Sweetalerts.pDialog.cancel();
                             // Only a 2xx response is inspected; for other status codes the dialog
                             // closes and nothing more is shown. A refusal by the server arrives
                             // as a 2xx body whose error flag is true, and its message is then
                             // shown to the user.
                             if(response.isSuccessful()){
                                 String msg=response.body().getMessage();
                                 if(!response.body().getError()){
                                     sweetAlerts.SucessfullMessage("Successful","Ads uploaded successfully and will be posted after review!",getContext()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                         @Override
                                         public void onClick(SweetAlertDialog sweetAlertDialog) {
                                             // Dismisses the dialog and resets the spinners to
                                             // their first entries. It then replaces this fragment
                                             // with MyAdsFragment in R.id.fragmentcontainer, and
                                             // addToBackStack(null) lets Back return to this form.
                                             sweetAlertDialog.dismissWithAnimation();
                                             countryspinner.setSelection(0);
                                             categoryspin.setSelection(0);
                                             subcategoryspin.setSelection(0);
                                             statespinner.setSelection(0);
                                             cityspinner.setSelection(0);

                                             // The tag "findThisFragment" lets code elsewhere find
                                             // the new fragment through the fragment manager.
                                             MyAdsFragment frag = new MyAdsFragment();
                                             getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,frag,"findThisFragment").addToBackStack(null).commit();


                                         }
                                     });
                                 }else if(response.body().getError()){
                                     // Shows the server's own message when the body's error flag
                                     // is set. Dismissing it leaves the form filled, so the user
                                     // can correct it and tap post again.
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
                             // Retrofit calls this when the request could not be made or its
                             // response could not be read, such as with no network or a body that
                             // fails to convert. The user sees the same connectivity message in
                             // every case.
                             sweetAlerts.FailureMessage("Sorry!","Check your internet connection. Try again later!",getContext()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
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
     * A granted read permission alone is enough for the pickers to open.
     */
    private boolean checkpermission() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The request goes through the host activity, so the outcome, tagged with code 101, is
     * delivered to that activity's onRequestPermissionsResult.
     */
    private void requestpermission() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Opens a system chooser for any image type through ACTION_GET_CONTENT. The result comes back
     * to onActivityResult tagged RC1.
     */
    private void choose1() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), RC1);
    }

    /**
     * Same chooser as choose1 but tagged RC2, so the picked picture fills slot 2.
     */
    private void choose2() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), RC2);
    }

    /**
     * Same chooser tagged RC3, so the picked picture fills slot 3.
     */
    private void choose3() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), RC3);
    }

    /**
     * Maps the content URI's MIME type to a file extension, for example image/jpeg to jpg. If the
     * resolver reports no type, or the type has no known extension, this returns null.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver cR = requireActivity().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }

    /**
     * Uploads slot 1 in two asynchronous steps: putFile sends the bytes, then getDownloadUrl
     * fetches the link that is stored in photolink1. The bar is shown first so that the other
     * slots' callbacks see this slot as busy.
     */
    private void uploadphoto1() {
        img1Prog.setVisibility(View.VISIBLE);
        //setting the image name with timestamp
        final StorageReference fileRef = mstorageref.child(System.currentTimeMillis() + "." + getFileExtension(mImageUri1));
        // A millisecond count of 12345 for a JPEG gives the name 12345.jpg. A null extension is
        // concatenated as the text "null", giving 12345.null.
        fileRef.putFile(mImageUri1).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        photolink1 = uri.toString();
                        // The post button was disabled when the picture was picked. It is enabled
                        // again here, after a link has been stored, once no other slot is uploading.
                        btnPost.setEnabled(img2Prog.getVisibility() == View.GONE && img3Prog.getVisibility() == View.GONE);
                        // The bar is hidden after the enable decision. That decision ignores this
                        // slot's own bar, so swapping these two lines would not change the result.
                        img1Prog.setVisibility(View.GONE);
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure, the bar is hidden and the button is re-enabled under the same rule
                // as on success, so one failed picture does not block posting. photolink1 is left
                // untouched.
                img1Prog.setVisibility(View.GONE);
                btnPost.setEnabled(img2Prog.getVisibility() == View.GONE && img3Prog.getVisibility() == View.GONE);
                Toast.makeText(btnPost.getContext(), "Picture Upload Failed! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Slot 2 counterpart of uploadphoto1. It writes photolink2 and checks bars 1 and 3 when
     * deciding whether to re-enable btnPost.
     */
    private void uploadphoto2() {
        img2Prog.setVisibility(View.VISIBLE);
        //setting the image name with timestamp
        final StorageReference fileRef = mstorageref.child(System.currentTimeMillis() + "." + getFileExtension(mImageUri2));
        fileRef.putFile(mImageUri2).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        photolink2 = uri.toString();
                        // Suppose slots 1 and 2 are both uploading and slot 2 finishes first:
                        // img1Prog is still VISIBLE, so the button stays off. When slot 1 finishes
                        // later, bars 2 and 3 are GONE and the button turns on. A bar left
                        // INVISIBLE by the layout would count as busy and keep the button off.
                        btnPost.setEnabled(img1Prog.getVisibility() == View.GONE && img3Prog.getVisibility() == View.GONE);
                        img2Prog.setVisibility(View.GONE);
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                img2Prog.setVisibility(View.GONE);
                btnPost.setEnabled(img1Prog.getVisibility() == View.GONE && img3Prog.getVisibility() == View.GONE);
                Toast.makeText(btnPost.getContext(), "Picture Upload Failed! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Slot 3 counterpart. It writes photolink3 and checks bars 1 and 2 when deciding whether to
     * re-enable btnPost.
     */
    private void uploadphoto3() {
        img3Prog.setVisibility(View.VISIBLE);
        //setting the image name with timestamp
        final StorageReference fileRef = mstorageref.child(System.currentTimeMillis() + "." + getFileExtension(mImageUri3));
        fileRef.putFile(mImageUri3).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        photolink3 = uri.toString();
                        btnPost.setEnabled(img1Prog.getVisibility() == View.GONE && img2Prog.getVisibility() == View.GONE);
                        img3Prog.setVisibility(View.GONE);
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                img3Prog.setVisibility(View.GONE);
                btnPost.setEnabled(img1Prog.getVisibility() == View.GONE && img2Prog.getVisibility() == View.GONE);
                Toast.makeText(btnPost.getContext(), "Picture Upload Failed! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or one without a URI, matches no branch and leaves that slot's URI,
        // link and button state unchanged. Picking again for a filled slot replaces its URI and
        // starts a new upload, whose link overwrites the old one on success.
        if (requestCode == RC1 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            mImageUri1 = data.getData();
            // Only slot 1 is scaled with fit().centerCrop(), which makes Picasso wait until the
            // ImageView has been measured. Slots 2 and 3 load the picture without resizing.
            Picasso.get().load(mImageUri1).fit().centerCrop().into(img1);
            // Posting is blocked from this point until the upload below reports a download URL
            // or fails. This prevents the ad from being sent with this slot's link still unset.
            btnPost.setEnabled(false);
            uploadphoto1();
        } else if (requestCode == RC2 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            mImageUri2 = data.getData();
            // Same steps as slot 1: show the picture, block posting, then start the slot 2 upload.
            Picasso.get().load(mImageUri2).into(img2);
            btnPost.setEnabled(false);
            uploadphoto2();
        } else if (requestCode == RC3 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Same steps for slot 3. Each slot's upload runs on its own, so picking two pictures
            // quickly leaves two uploads in flight at once.
            mImageUri3 = data.getData();
            Picasso.get().load(mImageUri3).into(img3);
            btnPost.setEnabled(false);
            uploadphoto3();
        }
    }

}
