// Stand-in for the JSDAI type jsdai.dictionary.EData_type: a data type, simple, enumeration or select.
package jsdai.dictionary;

import jsdai.lang.EEntity;

public class EData_type extends EEntity {
}
