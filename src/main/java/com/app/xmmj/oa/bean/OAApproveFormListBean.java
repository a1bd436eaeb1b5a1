/*
 * Holds one approval form type as a Parcelable, so it can travel in an intent or bundle.
 */
package com.app.xmmj.oa.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OAApproveFormListBean {

    /** One approval form type. */
    public static class Data implements Parcelable {
        public String id;
        public String name;

        public Data() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them, id then name; changing one
         * order without the other swaps the values.
         */
        protected Data(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            // None of the fields is a file descriptor.
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
