/*
 * Holds the edit profile form's views, each looked up once by id when the binding is built: the
 * save button, five text inputs and the layouts that wrap three of them.
 */
package com.normevo.store545.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.normevo.store545.R;

/**
 * Binding of layout fragment_edit_profile_info (built by ActivityLayoutBinderMapper): the edit
 * profile form of ProfileFragment3.
 */
public class FragmentEditProfileInfoBinding extends ViewDataBinding {
    public final View rootLayout;
    public final View saveButton;
    public final EditText emailInput;
    public final EditText firstNameInput;
    public final EditText lastNameInput;
    public final EditText phoneInput;
    public final EditText dobInput;
    /**
     * Only first name, last name and phone get TextInputLayout fields; email and birth date are
     * reached only as EditTexts.
     */
    public final TextInputLayout firstNameLayout;
    public final TextInputLayout lastNameLayout;
    public final TextInputLayout phoneLayout;

    public FragmentEditProfileInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields: the binding caches views and tracks no data variables.
        super(bindingComponent, root, 0);
        // The root view itself stands for the whole form, so it needs no lookup.
        rootLayout = root;
        // Each lookup returns null when the layout has no view with that id.
        saveButton = root.findViewById(R.id.save_button);
        emailInput = root.findViewById(R.id.email_input);
        firstNameInput = root.findViewById(R.id.first_name_input);
        lastNameInput = root.findViewById(R.id.last_name_input);
        phoneInput = root.findViewById(R.id.phone_input);
        dobInput = root.findViewById(R.id.dob_input);
        firstNameLayout = root.findViewById(R.id.first_name_layout);
        lastNameLayout = root.findViewById(R.id.last_name_layout);
        phoneLayout = root.findViewById(R.id.phone_layout);
    }
}
