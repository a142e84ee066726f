/*
 * Shows database objects in a Swing tree, grouped under one node per object category, and lets the
 * user open, query or import into the selected object. showObjectNames copies a list into the
 * static dbObjects field, and refresh rebuilds the model from it through makeModel. Selection
 * events then map the chosen leaf back to a DBObject, kept in object, which the popup menu, the
 * double-click handler and the DesktopManage calls act on. doFind and doFindNext search the node
 * texts of the built tree. Two nested renderers supply category icons and a hover highlight.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Object Library Tree
 * <p>Description:List various types of objects classified </p>
 */
public class ObjectTree extends JPanel implements TreeSelectionListener,
		Constant, ConstantImage{
	/**
	 * Text of the hidden root node; valueChanged and doFindNext treat a selected node with this
	 * text as the root.
	 */
	final String TREE_TOP = "Root";
	/**
	 * A single root is reused across refreshes: makeModel clears its children and wraps it in a
	 * new model each time.
	 */
	DefaultMutableTreeNode nRoot =new DefaultMutableTreeNode(TREE_TOP);
	JPopupMenu menu;
	JMenuItem propertyMI,queryDataMI,impFromExcelMI,impFromCSVMI;
	JMenu menuImport;
	JPanel jdbckit;
	JTree tree;
	DefaultTreeModel model;
	JScrollPane scrollPane;
	/**
	 * Category names in tree order; the index of a name in this array is also the index passed to
	 * ConfigDialog.isIgnore.
	 */
	String [] CATEGORY = OBJTYPES;
	/**
	 * Static, so every ObjectTree instance shares one list; null means nothing is loaded, and
	 * makeModel then builds an empty tree.
	 */
	private static ArrayList<DBObject> dbObjects;//Object List, it is mainly used to search
	/**
	 * DBObject of the selected leaf, or null after a category node is selected; the menu items and
	 * the double-click act on it.
	 */
	private DBObject object;

	public ObjectTree(JPanel jdbckit) {
		super(new GridLayout(1, 1));
		this.jdbckit = jdbckit;
		tree = new JTree();
        tree.removeAll();
        tree.setRootVisible(false);
        tree.addTreeSelectionListener(this);
        // MyTreeCellRenderer is installed first so the next line can read it back with
        // getCellRenderer and wrap it, keeping its icons under the hover highlight.
        tree.setCellRenderer(new MyTreeCellRenderer());
        tree.setCellRenderer(new HighLightTreeCellRenderer(tree, tree.getCellRenderer()));
        menu = new JPopupMenu();
        propertyMI = new JMenuItem("     Properties   ");
        queryDataMI = new JMenuItem("     Query data   ");
        menuImport = new JMenu("     Import...");
		menuImport.add(impFromCSVMI = new JMenuItem("  From CSV  "));
		menuImport.add(impFromExcelMI = new JMenuItem("  From Excel  "));
        //Add listening event
		propertyMI.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	DesktopManage.openPropertyWindow(object);
            }
        });
        queryDataMI.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	DesktopManage.openQueryDataWindow(object);
            }
        });
		impFromCSVMI.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The first argument picks the import source: 0 for CSV here, 1 for Excel below.
				DesktopManage.showImpDialog(0,object.getObjectName());
			}
		});
		impFromExcelMI.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				DesktopManage.showImpDialog(1,object.getObjectName());
			}
		});
        //Add menu item
        menu.addSeparator();
        menu.add(propertyMI);
        menu.add(queryDataMI);
        menu.addSeparator();
        menu.add(menuImport);

        MouseAdapter mouse = new MouseAdapter() {
            //On right-click, select the row and show the popup menu
			public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    int row = tree.getRowForLocation(e.getX(),e.getY());
                    // Selecting the row fires valueChanged at once, so object already matches the
                    // clicked row when the items are enabled below; a row of -1 means the click
                    // hit no row and no menu appears.
                    if (row != -1) {
                        tree.setSelectionRow(row);
                        menu.show(e.getComponent(),e.getX(),e.getY());
                        menu.setSelected(null);
                        if(object==null){
                        	propertyMI.setEnabled(false);
                        	queryDataMI.setEnabled(false);
                        	menuImport.setEnabled(false);
                        }else{
                        	propertyMI.setEnabled(true);
                        	if(object.getObjectType().equals("TABLE")||object.getObjectType().equals("SYNONYM")){
                        		queryDataMI.setEnabled(true);
                        	}else{
                        		queryDataMI.setEnabled(false);
                        	}
                        	if(object.getObjectType().equals("TABLE")){
                        		menuImport.setEnabled(true);
                        	}else{
                        		menuImport.setEnabled(false);
                        	}
                        }
                    }
                }
            }

			//Add mouse double-click event to open the object attribute
			public void mouseReleased(MouseEvent e) {
                // The modifiers are compared exactly, so only a plain left double-click with no
                // modifier key held opens the properties of object.
                if (e.getModifiers() == InputEvent.BUTTON1_MASK &&
                    e.getClickCount() == 2
                    ) {
                	DesktopManage.openPropertyWindow(object);
                }
            }
        };
       tree.addMouseListener(mouse);
       scrollPane = new JScrollPane(tree);
       scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
       scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
       add(scrollPane);
	}

	/**
     * Return JTree
     * @return JTree
     */
	public JTree getTree() {
        return tree;
    }

	/**
     * Initialize
     */
	public void ini(){
		showObjectNames(null);
	}

    /**
     * Display the given objects in the tree
     * @param dbObjects ArrayList
     * @return DBObject always null
     */
    public DBObject showObjectNames(ArrayList dbObjects) {
    	// The previous list is dropped first, so passing null empties the tree on the following
    	// refresh; otherwise the elements are copied into a new typed list, and any element that
    	// is not a DBObject fails the cast.
    	ObjectTree.dbObjects = null;
    	if (dbObjects!=null){
    		ObjectTree.dbObjects = new ArrayList<DBObject>();
    		Object[] objs = dbObjects.toArray();
    		for(int i=0;i<objs.length;i++){
    			DBObject obj = (DBObject) objs[i];
    			ObjectTree.dbObjects.add(obj);
    		}
    	}
    	refresh();
		return null;
	}

	/**
     * Refresh
     */
    public void refresh() {
    	// A new model is set rather than changing the old one in place, so the tree's expanded
    	// rows are not kept across a refresh.
    	model = makeModel();
        tree.setModel(model);
    }

    /**
     * Initialize Model
     */
	private DefaultTreeModel makeModel() {
		// Each category that is not ignored gets a node even when no object falls in it, and every
		// object is tested against every category, so the work grows with categories times
		// objects.
		nRoot.removeAllChildren();
		if(dbObjects!=null){
	        // Create a node for each type of object
	        for (int i=0;i<CATEGORY.length;i++) {
	          //Judging whether the object to block
	        	if(!ConfigDialog.isIgnore(i)){
		        	DefaultMutableTreeNode category = new DefaultMutableTreeNode(
		        			CATEGORY[i]);
		            //Get all objects within each group
		        	for (int k=0;k<dbObjects.size();k++) {
		                DBObject dbObject = dbObjects.get(k);
		                String objName = dbObject.getObjectName();
		                // SYS and PUBLIC objects are shown with their owner prefix, for example
		                // owner SYS and name DUAL give SYS.DUAL; getObject strips the prefix again
		                // when resolving a selection.
		                if(dbObject.getOwner().equals("SYS")||dbObject.getOwner().equals("PUBLIC")){
		                	objName = dbObject.getOwner()+"."+dbObject.getObjectName();
		                }
		                DefaultMutableTreeNode o = new DefaultMutableTreeNode(objName);
		                if (dbObject.getObjectType().equals(CATEGORY[i])) {
		                	//Objects named BIN$ are only shown under the recycle bin
		                	if(dbObject.getObjectType().equals("RECYCLEBIN")){
		                		category.add(o);
		                	}
		                	else if(!dbObject.getObjectName().startsWith("BIN$")){
		                		category.add(o);
		                	}
		                }
		            }
		        	nRoot.add(category);
	        	}
	        }
		}
        return new DefaultTreeModel(nRoot);
	}

	/**
     * tree selected event
     * @param e TreeSelectionEvent
     */
	public void valueChanged(TreeSelectionEvent e) {
		// When nothing is selected the method returns and object keeps its previous value.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) ( (JTree)e.getSource()).
			getLastSelectedPathComponent();
		if (node == null) {
			return;
		}
		else {
			String str = (String) node.getUserObject();
			if (str.equals(TREE_TOP)) {
				return;
			}
			else {
				// Within the built tree, only leaves under a category reach getObject, which looks
				// them up by the category text and the displayed name.
				if (node.getParent() == null) {
					object = null;
					return;
				} else {
					DefaultMutableTreeNode parentNode = (
							DefaultMutableTreeNode) node.getParent();
					if (parentNode != nRoot) {
						object = getObject( (String) parentNode.getUserObject(),
										  (String) node.getUserObject());
					}else{
						//Category node
						object = null;
					}

				}
			}
		}
	}

	/**
     * expand all tree nodes
     */
	public void expandAll(){
		// getRowCount is read again on every pass, so rows revealed by expanding earlier rows are
		// visited and expanded as well.
		for (int i = 0; i < tree.getRowCount(); i++) {
             tree.expandRow(i);
        }
	}

	/**
     * collapse all tree nodes
     */
	public void collapseAll(){
		// Collapsing from the last row upward leaves the indices of the rows not yet visited
		// unchanged.
		for (int i = tree.getRowCount() - 1; i >= 0; i--) {
            tree.collapseRow(i);
       }
	}

	/**
     *  Get the current object
     * @param type
     * @param objName
     * @return DBObject
	 */
	private DBObject getObject(String type, String objName) {
		// strip the owner prefix
		if (objName.startsWith("PUBLIC.")) {
			// Removes the prefixes "PUBLIC." (7 characters) and "SYS." (4 characters) added in
			// makeModel; for example, SYS.DUAL becomes DUAL.
			objName = objName.substring(7);
		}
		if (objName.startsWith("SYS.")) {
			objName = objName.substring(4);
		}
		if (dbObjects == null) {
			return null;
		}
		int Size = dbObjects.size();
		// Linear scan that returns the first object whose type equals the category text and whose
		// name matches, or null when none does.
		for (int k = 0; k < Size; k++) {
			DBObject dob = dbObjects.get(k);
			if (dob.getObjectType().equals(type) &&
				dob.getObjectName().equals(objName)) {
				return dob;
			}
		}
		return null;
	}

	 /**
     * Select the first node whose name contains objName, ignoring case
     * @param objName String
     * @return boolean
     */
	public boolean doFind(String objName) {
		DefaultMutableTreeNode query = new DefaultMutableTreeNode(
				objName);//Query object
		if (dbObjects == null || dbObjects.size() == 0) {
			return false;
		}
		// The preorder walk goes category by category in CATEGORY order, so the first hit is the
		// earliest match in display order.
		Enumeration elements = nRoot.preorderEnumeration();
		while (elements.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) elements.
					nextElement();
			// Skips the hidden root and nodes whose subtree is one level deep, which are category
			// nodes that hold objects; empty categories are still tested.
			if(node.isRoot() || node.getDepth()==1){
				continue;
			}
			Object source = node.getUserObject();//Node object
			Object target = query.getUserObject();//search objects
			if (source != null) {
				// A case-insensitive substring test, so searching for emp matches a node named
				// EMP_HIST.
				if (((String) source).toLowerCase().
					indexOf(((String) target).toLowerCase()) >= 0) {
					TreePath treePath = new TreePath(node.
							getPath());
					// Setting the selection also fires valueChanged, so object follows the node
					// found.
					tree.setSelectionPath(treePath);
					tree.scrollPathToVisible(treePath);//make node selected visible
					tree.requestFocus();//Focus to record tree
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Continues a search from the selected node. The preorder walk first finds the node whose path
	 * text equals that of the selection, then returns the first later node that passes the same
	 * case-insensitive substring test. It does not wrap around to the start and, unlike doFind, it
	 * also tests category nodes.
	 */
	public boolean doFindNext(String objName) {
		if (dbObjects == null || dbObjects.size() == 0) {
			return false;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (node == null) {
			return false;
		}else{
			String strUserObject = (String)node.getUserObject();
			// With the hidden root selected, the search starts again from the beginning through
			// doFind.
			if (strUserObject.equals(TREE_TOP)) {
				return doFind(objName);
			}
		}
		boolean b = false;
		TreePath treePath = new TreePath(node.getPath());
		DefaultMutableTreeNode query = new DefaultMutableTreeNode(
				objName);//Query object
		Enumeration elements = nRoot.preorderEnumeration();
		while (elements.hasMoreElements()) {
			node = (DefaultMutableTreeNode) elements.
					nextElement();
			if(b){
				Object source = node.getUserObject();//Node object
				Object target = query.getUserObject();//search objects
				if (source != null) {
					if (((String) source).toLowerCase().
						indexOf(((String) target).toLowerCase()) >= 0) {
						treePath = new TreePath(node.
								getPath());
						tree.setSelectionPath(treePath);
						tree.scrollPathToVisible(treePath);//make node selected visible
						tree.requestFocus();//Focus to record tree
						return true;
					}
				}
			}else{
				TreePath currentPath = new TreePath(node.getPath());
				// Paths are compared by their string form, that is, by the node texts along each
				// path.
				if(treePath.toString().equals(currentPath.toString())){
					b = true;
				}
			}
		}
		return false;
	}

	/**
     * Test
     */
	public static void main(String[] args) {
        JFrame frame = new JFrame("Test");

        // Builds the panel with a null kit and no objects loaded, so an empty tree is shown.
        ObjectTree rt = new ObjectTree(null);
        frame.getContentPane().add(rt);
        frame.setVisible(true);
    }

    /**
     * Sets an icon for each object category node
     */
	public class MyTreeCellRenderer
		extends DefaultTreeCellRenderer {
		/**
		 * Takes the node text from its toString and hands that string to the default renderer
		 * instead of the node. The icon is chosen by an exact match against a category name; any
		 * other text, such as an object name, gets no icon.
		 */
		public Component getTreeCellRendererComponent(
				JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			String level = "" + value;
			Component componentTCR = super.getTreeCellRendererComponent(
					tree, level, sel, expanded, leaf, row,
					hasFocus);
			if (level.equals("TABLE")) {
				this.setIcon(IMG_TABLE);
			} else if (level.equals("VIEW")) {
				this.setIcon(IMG_VIEW);
			} else if (level.equals("SYNONYM")) {
				this.setIcon(IMG_SYNONYM);
			} else if (level .equals("SEQUENCE")) {
				this.setIcon(IMG_SEQUENCE);
			}else if (level .equals("PROCEDURE")) {
				this.setIcon(IMG_PROCEDURE);
			}else if (level .equals("FUNCTION")) {
				this.setIcon(IMG_FUNCTION);
			}else if (level .equals("TRIGGER")) {
				this.setIcon(IMG_TRIGGER);
			}else if (level .equals("DIRECTORY")) {
				this.setIcon(IMG_DIRECTORY);
			}else if (level .equals("TABLESPACE")) {
				this.setIcon(IMG_TABLESPACE);
			}else if (level .equals("DBLINK")) {
				this.setIcon(IMG_DBLINK);
			}else if (level .equals("RECYCLEBIN")) {
				this.setIcon(IMG_RECYCLEBIN);
			} else {
				this.setIcon(null);
			}
			setVerticalTextPosition(SwingConstants.BOTTOM);
			return componentTCR;
		}
	}

	 /**
	  * Wraps another renderer and paints the row under the mouse pointer with a light green
	  * background, tracking that row through its own mouse-motion listener on the tree.
	  */
	 class HighLightTreeCellRenderer extends DefaultTreeCellRenderer implements MouseMotionListener{

	    private Color rollOverRowColor = new Color(214,241,206);

		private final JTree tree;
	    private final TreeCellRenderer renderer;

	    public HighLightTreeCellRenderer(JTree tree, TreeCellRenderer renderer) {
	      this.tree = tree;
	      this.renderer = renderer;
	      tree.addMouseMotionListener(this);
	    }

	    public Component getTreeCellRendererComponent(JTree tree, Object value,
	                                                  boolean isSelected, boolean expanded,
	                                                  boolean leaf, int row, boolean hasFocus) {

	      JComponent c = (JComponent) renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
	      // Both branches set opacity because the wrapped renderer returns the same component for
	      // every row, so a highlight left switched on would carry over to later rows.
	      if (row==rollOverRowIndex) {
	    	  	c.setOpaque(true);
		        c.setBackground(rollOverRowColor);
		        // A selected row under the pointer takes the normal text colour so that it stays
		        // readable on the green background.
		        if(isSelected) {
		          c.setForeground(getTextNonSelectionColor());
		        }
	      }else{
	    	  c.setOpaque(false);
	      }
	      return c;
	    }

	    /**
	     * -1 means no row is under the pointer, which is what getRowForLocation returns away from
	     * the rows.
	     */
	    private int rollOverRowIndex = -1;

	    public void mouseMoved(MouseEvent e) {
	      int row = tree.getRowForLocation(e.getX(), e.getY());
	      // Repaints only when the row under the pointer changes, not on every mouse move.
	      if (row!=rollOverRowIndex) {
	        rollOverRowIndex = row;
	        tree.repaint();
	      }
	    }

	    public void mouseDragged(MouseEvent e) {
	    	//unused
	    }

	  }
}
