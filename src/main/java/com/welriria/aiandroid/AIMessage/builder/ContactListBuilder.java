/*
 * Builder that stores a text in the inherited text field and exposes a public contact list,
 * starting empty, that callers fill in directly.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.util.PhoneNumTools;

import java.util.ArrayList;
import java.util.List;

public class ContactListBuilder extends BaseMessage {

    public List<PhoneNumTools.AddressBookUser> contacts=new ArrayList<>();

    public ContactListBuilder(String text) {
        this.text = text;
    }


    @Override
    public Message2 createElement() {

        return null;
    }

}
