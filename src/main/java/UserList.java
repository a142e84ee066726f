/*
 * Combo box of user names whose SELECTED events are forwarded to DesktopManage.changeUser through
 * a single UserListener. refresh swaps in a new list with the listener detached, then keeps the
 * previous selection if it is still present, or otherwise selects the given user.
 */
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class UserList extends JComboBox {

    /**
     * ユーザに関する表示を担当するクラス
     *
     */

	final Color COLOR_USERLIST_BACK = new Color(224,224,224);
	final Color COLOR_USERLIST_FORE = Color.blue;
    ItemListener il = new UserListener(this); // ユーザリストの要素が選択された時のイベントリスナ

    public UserList() {
        super();
        addItemListener(il);
    }

    public void refresh(ArrayList users, String user) {

        // 現在選択されているユーザを取得する
		Object selectedUser = getSelectedItem();

		// ユーザリストの内容を変更する
        setItems( users.toArray() );
		
		// 表示を変更する

		// ユーザの変更がない場合、今までと同じユーザを切り替えないようにする
		if ( ( selectedUser != null ) && 
             ( users.indexOf( selectedUser ) > -1 ) ) {
			// These selections run with the listener attached again, so a change made here also
			// calls changeUser.
			setSelectedItem( selectedUser );
		}
		else {
			setSelectedItem( user );
		}
        repaint();
    }

	/**
	 * 選択されたユーザを返す
     * 
	 * @return String
	 */
	public String getSelectedUser() {

		return (String)getSelectedItem();
	}

	// 要素の入れ替え中に選択イベントが発生しないようリスナを外して行う
	private void setItems(Object[] items) {
		if (items == null) {
			return;
		}
		removeItemListener(il);
		removeAllItems();
		for (int i = 0; i < items.length; i++) {
			addItem(items[i]);
		}
		addItemListener(il);
	}

	/**
	 * Unlike setItems, this clears the list with the listener left attached.
	 */
	public void ini() {
		removeAllItems();
	}

	class UserListener implements ItemListener{

		JComboBox cb;

		public UserListener(JComboBox cb) {
			this.cb = cb;
		}

		public void itemStateChanged(ItemEvent ie) {
			// Deselection events are ignored, so each change of selection calls changeUser once.
			if( ie.getStateChange() == ItemEvent.SELECTED ){
				DesktopManage.changeUser( (String)cb.getSelectedItem() );
			}
		}
	}
}
