/*
 * Orders image categories so that "All", "Camera" and "Screenshots" lead in that order, and every
 * other category follows, ordered by its first character.
 */
package com.dalmevio.beaver.util;

import com.dalmevio.beaver.entity.CategoryImageEntity;

import java.util.Comparator;

public class CategoryComparator implements Comparator<CategoryImageEntity>{
    @Override
    public int compare(CategoryImageEntity category, CategoryImageEntity category2) {

        // Equal non-null names tie first, so two "All" categories compare as 0 instead of each
        // claiming to come first.
        if(category.getName() != null && category.getName().equals(category2.getName())){
            return 0;
        }
        if("All".equals(category.getName())){
            return -1;
        }else if("Camera".equals(category.getName())){
            if("All".equals(category2.getName())){
                return 1;
            }else{
                return -1;
            }
        }else if("Screenshots".equals(category.getName())){
            if("All".equals(category2.getName()) || "Camera".equals(category2.getName())){
                return 1;
            }else{
                return -1;
            }
        }else if("All".equals(category2.getName())){
            return 1;
        }else if("Camera".equals(category2.getName())){
            if("All".equals(category.getName())){
                return -1;
            }else{
                return 1;
            }
        }else if("Screenshots".equals(category2.getName())){
            if("All".equals(category.getName()) || "Camera".equals(category.getName())){
                return -1;
            }else{
                return 1;
            }
        }else{
            // The arguments are swapped, so ordering is by first character descending: for "Beach"
            // against "Zoo", compare('Z','B') is positive and "Zoo" comes first.
            return Character.compare(category2.getName().charAt(0), category.getName().charAt(0));
        }
    }
}
