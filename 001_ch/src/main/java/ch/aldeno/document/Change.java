/*
 * Tracks unsaved edits with three observable values: a dirty flag, a count of edits since the last
 * clean point, and a counter that grows on each refresh. makeDirty records an edit, makeClean
 * returns to the saved state, and refresh does a clean plus one refresh step, as BaseDocument does
 * after loading or clearing. Each value lives in a plain field behind a property whose setter
 * passes old and new values to fire.
 */
package ch.aldeno.document;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.BooleanPropertyImplTyp;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.IntegerPropertyImplTyp;

import java.beans.PropertyChangeSupport;

import lombok.Getter;
import lombok.experimental.Accessors;

public class Change implements IPropertySupport {

	private final static boolean dummy = Fx.initializePlatform();

	public void makeDirty() {
		setDirty(true);
		// Example: three makeDirty calls after a clean leave change at 3; the count uses plain int
		// arithmetic.
		setChange(change + 1);
	}

	public void makeClean() {
		setDirty(false);
		// The count restarts at 0 rather than keeping its previous value.
		setChange(0);
	}

	public void refresh() {
		// Cleaning first means dirty and change are already reset when the refresh counter moves.
		makeClean();
		// makeClean does not touch refresh, so it keeps rising across loads and clears.
		setRefresh(refresh + 1);
	}
	
	private final transient @Getter @Accessors(fluent = true) 
	BooleanPropertyImplTyp dirtyProperty = new BooleanPropertyImplTyp() {
		
		@Override
		public boolean getWrapped() {
			return dirty;
		}
		@Override
		public void setWrapped(boolean v) {
			boolean old = dirty;
			dirty = v;
			fire(PROP_DIRTY, old, dirty);
		}
		@Override
		public Object getBean() {
			return Change.this;
		}
		@Override
		public String getName() {
			return PROP_DIRTY;
		}
    };
    
    public static final String PROP_DIRTY  = "dirty";

    private boolean dirty = false;
    
    public boolean isDirty() {
    	return dirtyProperty.get();
    }
    
    public void setDirty(boolean dirty) {
    	dirtyProperty.set(dirty);
    }

    private final transient
    @Getter
    @Accessors(fluent = true)
	IntegerPropertyImplTyp changeProperty = new IntegerPropertyImplTyp() {

		@Override
		public int getWrapped() {
			return change;
		}

		@Override
		public void setWrapped(int v) {
			int old = change;
			change = v;

			fire(PROP_CHANGE, old, change);
		}

		@Override
		public Object getBean() {
			return Change.this;
		}

		@Override
		public String getName() {
			return PROP_CHANGE;
		}
	};

	private int change = 0;

    public int getChange() {
    	return changeProperty.get();
    }
    
    public void setChange(int change) {
    	changeProperty.set(change);
    }

    private final transient
    @Getter
    @Accessors(fluent = true)
	IntegerPropertyImplTyp refreshProperty = new IntegerPropertyImplTyp() {

		@Override
		public int getWrapped() {
			return refresh;
		}

		@Override
		public void setWrapped(int v) {
			int old = refresh;
			refresh = v;
			fire(PROP_REFRESH, old, refresh);
		}

		@Override
		public Object getBean() {
			return Change.this;
		}

		@Override
		public String getName() {
			return PROP_REFRESH;
		}
	};
    
    public static final String PROP_CHANGE  = "change";
	public static final String PROP_REFRESH  = "refresh";
	
	public int getRefresh() {
		return refreshProperty.get();
	}
	
	public void setRefresh(int refresh) {
		refreshProperty.set(refresh);
	}

	private @Getter 
	transient volatile PropertyChangeSupport propertyChangeSupport;

	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	private int refresh = 0;
}
