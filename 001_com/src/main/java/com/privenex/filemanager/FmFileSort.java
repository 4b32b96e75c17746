/*
 * Supplies Comparator objects for sorting FmFileItem lists by size, update time, name, extension
 * or path depth. Each getter returns a new instance of an inner comparator, and every comparator
 * puts the smaller key first.
 */
package com.privenex.filemanager;

import java.util.Comparator;

public class FmFileSort {
	
	public SizeCompare getSizeCompare() {
		return (new SizeCompare());
	}
	
	public DateCompare getDateCompare() {
		return (new DateCompare());
	}
	
	public NameCompare getNameCompare() {
		return (new NameCompare());
	}
	
	public TypeCompare getTypeCompare() {
		return (new TypeCompare());
	}

	public SearchReslutCompare getSearchReslutCompare() {
		return (new SearchReslutCompare());
	}

    public class SizeCompare implements Comparator<FmFileItem> {
        public int compare(FmFileItem object1, FmFileItem object2) {
            // Orders by size, smallest first, without subtracting the sizes.
            return (object1.m_nSize < object2.m_nSize) ? -1 : ((object1.m_nSize == object2.m_nSize) ? 0 : 1);
        }
    }
    
    public class DateCompare implements Comparator<FmFileItem> {
        public int compare(FmFileItem o1, FmFileItem o2) {
            // Both times are divided by 1000 and cast to int before subtracting, so items less
            // than a second apart can compare equal: 1500 and 1999 both become 1.
            return (int)(o1.m_nUpdateTime/1000) - ((int)(o2.m_nUpdateTime/1000));
        }
    }
	
    public class NameCompare implements Comparator<FmFileItem> {
        public int compare(FmFileItem object1, FmFileItem object2) {
            return (object1.m_strName.compareToIgnoreCase(object2.m_strName));
        }
    }
    
    public class TypeCompare implements Comparator<FmFileItem> {
        public int compare(FmFileItem object1, FmFileItem object2) {
            return (object1.m_strExt.compareToIgnoreCase((object2.m_strExt)));
        }
    }
    
    public class SearchReslutCompare implements Comparator<FmFileItem> {
        public int compare(FmFileItem object1, FmFileItem object2) {
            // Depth is the number of "/"-separated pieces. "/a/b" splits to ["", "a", "b"], giving
            // 3, and "/a/b/c" gives 4, so shallower paths sort first.
            return (object1.getPath().split("/").length - object2.getPath().split("/").length);
        }
    }
}
