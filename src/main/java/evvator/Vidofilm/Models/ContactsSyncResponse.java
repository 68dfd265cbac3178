/*
 * Gson model of a contacts sync reply: a last-update marker, lists of new and updated contacts,
 * and a list of deleted numbers. @SerializedName ties each field to its JSON key.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactsSyncResponse extends BaseToken {
	@SerializedName("last_update")
	protected String lastUpdate;
	@SerializedName("new_contacts")
	protected List<Contact> newContacts;
	@SerializedName("updated_contacts")
	protected List<Contact> updatedContacts;
	@SerializedName("deleted_numbers")
	protected ArrayList<String> deletedNumbers;
	
	/**
	 * Takes a raw ArrayList, so the compiler does not check element types here.
	 */
	public void setDeletedNumbers(ArrayList deletedNumbers) {
		this.deletedNumbers = deletedNumbers;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setNewContacts(List newContacts) {
		this.newContacts = newContacts;
	}

	public void setUpdatedContacts(List updatedContacts) {
		this.updatedContacts = updatedContacts;
	}

}
