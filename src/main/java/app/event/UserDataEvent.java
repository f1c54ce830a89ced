package app.event;

import com.wangjing.dbhelper.model.UserDataEntity;

/**
 * Bus event: the user's data changed.
 */
public class UserDataEvent {
    private UserDataEntity data;

    /**
     * Keeps the entity itself, so listeners share the sender's object.
     */
    public UserDataEvent(UserDataEntity data) {
        this.data = data;
    }

    public UserDataEntity getData() {
        return data;
    }
}
