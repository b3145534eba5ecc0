/*
 * Describes one fragment to show: its class, its argument Bundle and three flags. It can travel as
 * a Parcelable, where the class goes as its name and is looked up again on reading. It can also
 * travel as a Serializable, where the default fields are written first and the transient Bundle
 * follows as marshalled parcel bytes. The Builder fills one instance whose public fields the host
 * reads directly.
 */
package com.mibetro.sport.common.manager.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * What the screen host (CommonBaseActivity) needs to show one fragment: its class, its
 * arguments and how it enters the back stack. Passed in the "fragment_param" extra either as
 * Parcelable or as Serializable.
 */
public class FragmentParams implements Parcelable, Serializable {

    public static final String EXTRA = "fragment_param";

    public Class<?> targetClass;
    /**
     * Transient because Bundle is not Serializable; writeObject and readObject carry it
     * separately.
     */
    public transient Bundle arguments;
    public boolean addToBackStack;
    public boolean flag;
    /**
     * Defaults to true for instances made here or by the Builder; the parcel constructor
     * overwrites it with the stored value.
     */
    public boolean needTitleBar = true;

    public FragmentParams() {
    }

    /**
     * Reads in the exact order writeToParcel writes: class name, Bundle, then the three flags as
     * ints. Changing the order on only one side shifts every later field.
     */
    protected FragmentParams(Parcel in) {
        targetClass = classOf(in.readString());
        // Uses this class's loader so that Parcelable values of app classes inside the Bundle can
        // be rebuilt.
        arguments = in.readBundle(FragmentParams.class.getClassLoader());
        addToBackStack = in.readInt() != 0;
        flag = in.readInt() != 0;
        needTitleBar = in.readInt() != 0;
    }

    /**
     * A null name, or one Class.forName cannot find, gives null instead of an exception, so the
     * reader ends up with a null targetClass.
     */
    private static Class<?> classOf(String name) {
        try {
            return name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null class is written as a null string, which classOf turns back into null.
        dest.writeString(targetClass == null ? null : targetClass.getName());
        dest.writeBundle(arguments);
        dest.writeInt(addToBackStack ? 1 : 0);
        dest.writeInt(flag ? 1 : 0);
        dest.writeInt(needTitleBar ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** A Bundle is not Serializable: it travels as its parcel bytes. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes targetClass and the three booleans, skipping the transient Bundle, which follows
        // as a byte array; readObject must read the two parts in this same order.
        out.defaultWriteObject();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(arguments);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        out.writeObject(bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data; without rewinding,
        // readBundle would have nothing to read.
        parcel.setDataPosition(0);
        arguments = parcel.readBundle(FragmentParams.class.getClassLoader());
        parcel.recycle();
    }

    public static final Creator<FragmentParams> CREATOR = new Creator<FragmentParams>() {
        @Override
        public FragmentParams createFromParcel(Parcel in) {
            return new FragmentParams(in);
        }

        @Override
        public FragmentParams[] newArray(int size) {
            return new FragmentParams[size];
        }
    };

    public static class Builder {
        /**
         * build hands out this same instance, not a copy, so a setter called after build still
         * changes what was built.
         */
        private final FragmentParams params = new FragmentParams();

        public Builder setTargetClass(Class<?> targetClass) {
            params.targetClass = targetClass;
            return this;
        }

        public Builder setFragmentClass(Class<?> targetClass) {
            return setTargetClass(targetClass);
        }

        public Builder setFragment(Class<?> targetClass) {
            return setTargetClass(targetClass);
        }

        public Builder setArguments(Bundle arguments) {
            params.arguments = arguments;
            return this;
        }

        public Builder setArgs(Bundle arguments) {
            return setArguments(arguments);
        }

        public Builder setBundle(Bundle arguments) {
            return setArguments(arguments);
        }

        public Builder setAddToBackStack(boolean addToBackStack) {
            params.addToBackStack = addToBackStack;
            return this;
        }

        public Builder setBackStack(boolean addToBackStack) {
            return setAddToBackStack(addToBackStack);
        }

        public Builder setFlag(boolean flag) {
            params.flag = flag;
            return this;
        }

        public Builder setNeedTitleBar(boolean needTitleBar) {
            params.needTitleBar = needTitleBar;
            return this;
        }

        public Builder setShowTitleBar(boolean showTitleBar) {
            return setNeedTitleBar(showTitleBar);
        }

        public FragmentParams build() {
            return params;
        }
    }
}
