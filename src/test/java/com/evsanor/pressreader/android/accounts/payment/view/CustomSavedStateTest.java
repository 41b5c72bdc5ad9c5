package com.evsanor.pressreader.android.accounts.payment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseArray;
import android.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomSavedStateTest {

    @Test
    public void childStatesKeyedByIdSurviveAParcel() {
        CustomSavedState state = new CustomSavedState(AbsSavedState.EMPTY_STATE);
        SparseArray<android.os.Parcelable> children = new SparseArray<>();
        Bundle checked = new Bundle();
        checked.putBoolean("checked", true);
        children.put(42, checked);
        state.setSavedStates(children);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CustomSavedState restored = CustomSavedState.CREATOR.createFromParcel(parcel, getClass().getClassLoader());
        parcel.recycle();

        assertEquals(1, restored.getSavedStates().size());
        assertEquals(true, ((Bundle) restored.getSavedStates().get(42)).getBoolean("checked"));
        assertNull(restored.getSavedStates().get(7));
        assertEquals(AbsSavedState.EMPTY_STATE, restored.getSuperState());
    }
}
