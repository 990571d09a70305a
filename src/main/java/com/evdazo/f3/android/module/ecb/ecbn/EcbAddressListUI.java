/*
 * Reuses the whole address form and save path of EcbAddressEditUI. After the parent's setup has
 * bound the fields, this fills them from the EcbAddressListBean extra. With no extra, the form
 * starts empty, exactly like the parent.
 */
package com.evdazo.f3.android.module.ecb.ecbn;

import com.evdazo.f3.android.module.ecb.bean.EcbAddressListBean;

/**
 * 修改收货地址：与填写地址相同，表单先填上传来的地址（EcbOrderDetailNew.ADDRESS_BEAN_KEY）。
 */
public class EcbAddressListUI extends EcbAddressEditUI {

    @Override
    public void initUIResource() {
        super.initUIResource();
        EcbAddressListBean address = (EcbAddressListBean) getIntent().getSerializableExtra(EcbOrderDetailNew.ADDRESS_BEAN_KEY);
        if (address != null) {
            nameEt.setText(address.getUserName());
            phoneEt.setText(address.getUserMobile());
            cityEt.setText(address.getCity());
            addressEt.setText(address.getAddress());
        }
    }
}
