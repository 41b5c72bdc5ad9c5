/*
 * Collections adapter for CollectionsDialog that allows editing when no user name was given or
 * when the name matches the service's user, and that flags the dialog's selected collection.
 */
package app.reading.dialogs;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.List;

import app.collections2.CollectionsAdapter;

public final class OwnedCollectionFilter extends CollectionsAdapter {

  public final CollectionsDialog owner;

  public OwnedCollectionFilter(CollectionsDialog owner, List list) {
    super(list);
    this.owner = owner;
  }

  @Override
  public final boolean isEditable() {
    UserInfo userInfo = null;
    if (!TextUtils.isEmpty(owner.userName)) {
      Service service = owner.service;
      CollectionsDialog ownerDialog = owner;
      if (service != null) {
        userInfo = service.userInfo;
      }
      // A null service or a null user info makes the list read-only.
      return userInfo != null && ownerDialog.userName.equals(userInfo.userName);
    }
    return true;
  }

  @Override
  public final boolean hasThumbnail(Collection collection) {
    Collection collection2 = owner.selectedCollection;
    // Matches by collectionId, so a different instance with the same id also counts.
    return collection2 != null && collection.collectionId.equals(collection2.collectionId);
  }
}
