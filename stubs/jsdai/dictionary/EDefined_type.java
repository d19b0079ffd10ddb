// Stand-in for the JSDAI type jsdai.dictionary.EDefined_type: a type declared by TYPE.
package jsdai.dictionary;

public class EDefined_type extends EData_type {
}
