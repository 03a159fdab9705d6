package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.Registerbean;
import com.calmerel.listener.RegisterListener;
import com.calmerel.model.RegisterModel;

import java.util.Map;

public class RegisterPresenter implements RegisterListener {

    private RegisterListener listener;

    public static RegisterPresenter getInstance() {
        return new RegisterPresenter();
    }

    /**
     * The caller builds the full request map and RegisterModel receives it unchanged. Responses
     * come back to this presenter, which hands them on to the listener.
     */
    public void registerUser(Map<String, String> map, RegisterListener listener) {
        this.listener = listener;
        RegisterModel.getInstance().registerUser(map, this);
    }

    @Override
    public void RegisterSuccess(Registerbean data) {
        listener.RegisterSuccess(data);
    }

    @Override
    public void onFailure(ApiException data) {
        listener.onFailure(data);
    }
}
