/*
 * Reads an instance file picked in an open dialog into a temporary SDAI repository, then turns
 * each entity instance into first-order-logic facts written to a file picked in a save dialog,
 * with a trace of every step in Experiment_Log.txt. main walks the instances of the first model,
 * builds one constant per instance from its type name and persistent label, gathers its own and
 * inherited explicit attributes through add_supertype_explicit_attributes, and emits a fact per
 * set attribute value according to the value kind that testAttribute reports. Aggregate members go
 * through process_value, which recurses into nested aggregates, and string constants are
 * normalised by preprocess_string. The repository and session are torn down in the finally block
 * even if conversion fails.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.swing.JFileChooser;

import jsdai.dictionary.AEntity_definition;
import jsdai.dictionary.AExplicit_attribute;
import jsdai.dictionary.EAggregation_type;
import jsdai.dictionary.EAttribute;
import jsdai.dictionary.EData_type;
import jsdai.dictionary.EDefined_type;
import jsdai.dictionary.EEntity_definition;
import jsdai.dictionary.EExplicit_attribute;
import jsdai.dictionary.ESchema_definition;
import jsdai.lang.AEntity;
import jsdai.lang.ASdaiModel;
import jsdai.lang.A_string;
import jsdai.lang.Aggregate;
import jsdai.lang.EEntity;
import jsdai.lang.SdaiContext;
import jsdai.lang.SdaiException;
import jsdai.lang.SdaiIterator;
import jsdai.lang.SdaiModel;
import jsdai.lang.SdaiRepository;
import jsdai.lang.SdaiSession;
import jsdai.lang.SdaiTransaction;
import jsdai.lang.Value;

/*!
 * \Converter Converting the JSDAI instances into FOL descriptions.
 */
public class ZE_BIM_FOL_Converter {
	/*
	 * The main method
	 */

	public static final void main(String argv[]) throws SdaiException, FileNotFoundException, UnsupportedEncodingException {
		
		//Store the input file path.
		String fileName = "";
		
		//Use a file chooser to get the input file path.
		final JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(System.getProperty("user.home")));
		fc.setDialogTitle("ZE_BIM_FOL_Converter \u00a9Alex Example,Ph.D.[2015]");
		int returnVal = fc.showOpenDialog(fc);

		// Only an approved choice replaces the empty default path, so a cancelled dialog leaves
		// fileName as "".
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			System.out.println("Selected file: " + file.getAbsolutePath());
			fileName = file.getAbsolutePath();
		}
		// Counts every instance visited, including those skipped for lacking a name, and is
		// printed once the session has closed.
		int number_of_entities = 0;
		//Initialize a SDAI session.
		PrintWriter sessionLogWriter = new PrintWriter(System.out, true);
		// Routes SDAI session messages to standard output with auto-flush so they interleave with
		// the program's own prints.
		SdaiSession.setLogWriter(sessionLogWriter);
		SdaiSession session = SdaiSession.openSession();
		SdaiTransaction trans = null;
		SdaiRepository systemRepository = session.getSystemRepository();
		ASdaiModel systemModels;
		SdaiModel model;
		systemModels = systemRepository.getModels();
		AEntity instances;
		
		ESchema_definition schema;
		
		AExplicit_attribute eaCopy;
		SdaiIterator eaCopyIterator;
		AExplicit_attribute ea;
		AEntity users;
		SdaiIterator it_explicitAttribute;
		EAttribute Aattr;
		
		SdaiIterator instanceIterator;
		EEntity_definition currentEntity_definition;
		EEntity currentEntity;
		
		EAttribute name;
		Value current_name;
		String value_of_current_name;
		
		//Determine the data mapping of the repository.
		if (session.testDataMapping()) {
			session.getDataMapping();
		}
		// The transaction must be open before importing, because the import creates a new
		// repository and models inside the session.
		trans = session.startTransactionReadWriteAccess();

		// Open an SDAI repository containing one model. Show the name of the
		// model.
		SdaiRepository repo = session.importClearTextEncoding(null, fileName,
				null);
		// The import yields one repository, and only its first model (index 1, since SDAI
		// aggregates are 1-based) is converted below.
		ASdaiModel models = repo.getModels();
		System.out.println("How many models are there?: "
				+ models.getMemberCount());

		// Find the SDAI model and display its name.
		model = models.getByIndex(1);
		System.out.println(model);// print the identity of the model.

		// Find the SDAI system models and display their names.
		System.out.println("How many system models are there?: "
				+ systemModels.getMemberCount());
		// The system models are only listed for information; none of them feeds the conversion.
		SdaiIterator system_model_iter = systemModels.createIterator();

		while (system_model_iter.next()) {
			SdaiModel currentModel = systemModels.getCurrentMember(system_model_iter);
			System.out.println(currentModel);// print the identity of the
												// models.
		}

		// Find all entity instances in the file.
		SdaiContext context = new SdaiContext(null, null, model);
		// Registers the model as the session context before instances and their attributes are
		// read.
		session.setSdaiContext(context);

		// The underlying schema is kept so the integer case can resolve a defined type by its
		// name.
		schema = model.getUnderlyingSchema();
        
		// Get the instance list of the model
		instances = model.getInstances();
		instanceIterator = instances.createIterator();
		
		String outputFileName = "";
		//save the result into a certain path.
		final JFileChooser saveChooser = new JFileChooser();
		saveChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
		saveChooser.setDialogTitle("ZE_BIM_FOL_Converter \u00a9Alex Example,Ph.D.[2015]");
		int saveReturnVal = saveChooser.showSaveDialog(saveChooser);

		if (saveReturnVal == JFileChooser.APPROVE_OPTION) {
			File file = saveChooser.getSelectedFile();
			System.out.println("Selected file: " + file.getAbsolutePath());
			outputFileName = file.getAbsolutePath();
		}
		// The facts file goes to the chosen path in UTF-8; with no approved choice the path stays
		// "".
		PrintWriter writer = new PrintWriter(outputFileName, "UTF-8");
		// The trace log is written relative to the working directory and is overwritten on every
		// run.
		PrintWriter logWriter = new PrintWriter("Experiment_Log.txt", "UTF-8");
		
		//Enter the program for the whole instances
		try {
		// Each pass handles exactly one entity instance of the model and may write several facts
		// for it.
		while (instanceIterator.next()) {
			number_of_entities++;
			currentEntity = instances.getCurrentMemberEntity(instanceIterator);
			logWriter.println("************************************************************************************");
			logWriter.println(currentEntity);
			currentEntity_definition = currentEntity.getInstanceType();
			// Find the entity's name attribute and display its value.
			name = currentEntity_definition.getAttributeDefinition("name");
			// The attribute found under "name" is read from the definition object, not the
			// instance, so it yields the entity type's name; the same EAttribute is reused below
			// to read names of data type and enumeration definitions.
			current_name = currentEntity_definition.get(name);
			
          // A definition without a name value is skipped entirely: no type fact and no attribute
          // facts are written for that instance.
          if(current_name!=null){
			value_of_current_name = current_name.getString();
			logWriter.println("	value of current name: "+value_of_current_name);
			// Get the persistent label information for the entity instance.
			String persistentLabel = currentEntity.getPersistentLabel();
			logWriter.println("persistent label is: "+persistentLabel);

			String logic_constant = value_of_current_name.substring(3)
					+ persistentLabel.substring(1);
			// Dropping the first three characters of the type name gives the predicate; for a name
			// "xyzdoor" and label "#45", logic_name is "door", logic_constant is "door45" (label
			// without its leading character), and the fact "door(door45)." is written.
			String logic_name = value_of_current_name.substring(3);
			writer.println(logic_name + "(" + logic_constant + ").");

			// explicit attributes that are defined directly within the entity
			ea = currentEntity_definition
					.getExplicit_attributes(currentEntity_definition);
			logWriter.println("AExplicit attributes: "+ea.toString());
			
			//find information of this instance users

			users = new AEntity();
			// Users are collected across all imported models but are only logged, not turned into
			// facts.
			currentEntity.findEntityInstanceUsers(models, users);
			logWriter.println("users are:"+users);
            
			//make a copy of all the ea
			eaCopy =  new AExplicit_attribute();
			// The copy starts empty so that the supertype pass can insert into it without touching
			// the dictionary's own attribute list.
			eaCopyIterator = eaCopy.createIterator();
			it_explicitAttribute = ea.createIterator();
			
			EEntity currentAttribute; 
            while (it_explicitAttribute.next()) {
            	currentAttribute = ea.getCurrentMemberEntity(it_explicitAttribute);
            	eaCopy.addBefore(eaCopyIterator, currentAttribute);
			}   
            logWriter.println("eaCopy is: "+eaCopy.toString());
            // After this call eaCopy holds the entity's own explicit attributes plus those of
            // every supertype at any depth, which is what the value loop below walks.
            add_supertype_explicit_attributes(eaCopy,currentEntity_definition);
            logWriter.println("eaCopy is now: "+eaCopy.toString());
			// Reset iterator to the beginning of eaCopy
            eaCopyIterator.beginning();	
            
			AEntity_definition superTypes = currentEntity_definition.getSupertypes(currentEntity_definition);   
			logWriter.println("The supertypes are:"+superTypes.toString());

			String Aname;
			String dataTypeTypeName;  	
            int type;
            // Passed to testAttribute, which can fill it with the defined types a select value
            // passes through; the array is not read afterwards.
            EDefined_type[] selection = new EDefined_type[3];
            
            EEntity dataTypeType;
            Value dataTypeTypeValue;
            Value attributeValue;
            EData_type dataType;

            Value typeName;
            String typeNameString;
			// Both iterators are rewound because the copy and supertype steps left them at their
			// ends.
			it_explicitAttribute.beginning();
			eaCopyIterator.beginning();
			
			// Loop through list of explicit attributes for the instance. Display each attribute Name, value and Type.
			while (eaCopyIterator.next()) {
				
				Aattr = eaCopy.getCurrentMember(eaCopyIterator);
				Aname = Aattr.getName(Aattr);
				logWriter.println("\nThis is attribute: "+Aname);
				
				// Get the attribute value.
				attributeValue = currentEntity.get(Aattr);
				logWriter.println("The attribute value is: "+attributeValue);

				// Get the attribute data type.
				dataType = attributeValue.getActualType();
				logWriter.println("The data type of the attribute value is: "+dataType);
				//get the type  name of the data type.

				typeNameString = null;
				// The string "null" (not a null reference) keeps the equalsIgnoreCase test in the
				// integer case from failing when no data type was found, and simply routes such
				// values past the defined-type branch.
				dataTypeTypeName = "null";
				
				//this part is used for defined type value
				if (dataType != null) {
					// dataTypeType is the dictionary entity describing the data type; its name
					// (for example "defined_type") decides later whether an integer needs schema
					// lookup.
					dataTypeType = dataType.getInstanceType();
					dataTypeTypeValue = dataTypeType.get(name);
					dataTypeTypeName = dataTypeTypeValue.getString();
					logWriter.println("The type of the type of the attribute is: "+dataTypeTypeName);
					
					//get the type name of the attribute
					
				    typeName = dataType.get(name);
					// The data type's own name is what schema.getDefinedType is given in the
					// integer case.
					typeNameString = typeName.getString();
					logWriter.println("The type of the attribute is: "+typeNameString);
				}
				
				//these part deal with attribute values of different types.
                type = currentEntity.testAttribute(Aattr, selection);
                // testAttribute reports the value kind: 0 unset, 1 object (entity, aggregate or
                // string), 2 integer, 3 double, 4 boolean; other codes match no case and write
                // nothing.
                switch(type){
                case 0:{//unset.
                	logWriter.println(Aname+" is empty and skipped.");
                	break;
                }
                // Object values are told apart at run time because one code covers entity
                // references, aggregates and strings.
                case 1:{
                	
                	// Get the attribute as an object and display value.
                	logWriter.println("This is object!!!!!!!!!!!!!!!");
					//Entity or Aggregate?
					Object oValue = currentEntity.get_object(Aattr);
					// A referenced entity gets a relation fact whose second argument is built the
					// same way as logic_constant, then lowercased with spaces replaced.
					if(oValue instanceof EEntity){
                        logWriter.println("This is EEntity of object!!!!!!!!!!!!!!!:"+oValue);
						EEntity_definition this_entity_definition = ((EEntity) oValue).getInstanceType();
                        Value this_name = this_entity_definition.get(name);
                        String this_persistent_label =  ((EEntity) oValue).getPersistentLabel();
                        if(this_name!=null){
						String value_of_this_name = this_name.getString();
						String this_logic_constant = value_of_this_name.substring(3)
								+ this_persistent_label.substring(1); 	
						writer.println("has_"+Aname+"("+logic_constant+","+preprocess_string(this_logic_constant)+").");
                        }
					}
					else if(oValue instanceof Aggregate){
                        logWriter.println("This is Aggregate of object!!!!!!!!!!!!!!!");
						logWriter.println("The aggregate object is:"+oValue);
						EAggregation_type agtype = ((Aggregate) oValue).getAggregationType();
						logWriter.println("The aggregation type is:"+agtype);
					    int agIteratorCount = 0;
					    String Aname2 = Aname;
						SdaiIterator agIterator = ((Aggregate) oValue).createIterator();
						while (agIterator.next()){	
							agIteratorCount++;
							// Only these three attribute names get a 1-based member number
							// appended, so the third member of "coordinates" becomes predicate
							// has_coordinates3 while other aggregates share one predicate for all
							// members.
							if(Aname.equalsIgnoreCase("coordinates")||(Aname.equalsIgnoreCase("segments"))||(Aname.equalsIgnoreCase("cfsfaces"))){
								Aname2 = Aname.concat(String.valueOf(agIteratorCount));
							}
							 Object currentValue = ((Aggregate) oValue).getCurrentMemberObject(agIterator);
							 // Each member is handed to process_value with this instance's
							 // constant, so every fact links back to the owning instance.
							 process_value(currentValue, logic_constant,  Aname2, name, writer, logWriter);
								
							}
					}
					else if(oValue instanceof String){//for STRING type.
						logWriter.println("This is a STRING object!!!!!!!!!!!!!!!:"+oValue);
						// A string value is normalised, so "Main Door" becomes main_door in the
						// fact.
						writer.println("has_"+Aname+"("+logic_constant+","+preprocess_string((String) oValue)+").");
					}
					
				break;
				}
                case 2:{
                	int iValue;
						
                        iValue = currentEntity.get_int(Aattr);
						// Integers produce facts only when the attribute's data type is a defined
						// type; otherwise nothing is written for them.
						if (dataTypeTypeName.equalsIgnoreCase("defined_type")){

                			EDefined_type defined_type = schema.getDefinedType(typeNameString);
                			logWriter.println("This defined type is: "+defined_type);
                			AEntity refs = defined_type.getAllReferences();
                			// The first reference of the defined type is taken as its underlying
                			// type, whose dictionary name then picks enumeration or integer
                			// handling.
                			EEntity currentEnum = refs.getByIndexEntity(1);
                			logWriter.println("Current ref is: "+currentEnum);
                			EEntity_definition typeDefinition = currentEnum.getInstanceType();
                			logWriter.println("typeDefinition is: "+typeDefinition);
                			String typeName1 = typeDefinition.get(name).getString();
                			logWriter.println("typeName is: "+typeName1);

                			if (typeName1.equalsIgnoreCase("enumeration_type")){
                			logWriter.println("This is enum!!!!!!!!!!!!!!!");
                			AExplicit_attribute eattr = typeDefinition
                					.getExplicit_attributes(typeDefinition);
                			EExplicit_attribute currenteattr = eattr.getByIndex(1);
                			logWriter.println("Current Explicit_attribute is: "+currenteattr);

                			A_string enums = (A_string) currentEnum.get_object(currenteattr);
                			// The stored integer is used as a 1-based index into the enumeration's
                			// element list, so a value of 2 writes the second element as the
                			// fact's argument.
                			String stringValue = enums.getByIndex(iValue);
                			logWriter.println("It's value is: "+stringValue);
                			writer.println("has_"+Aname+"("+logic_constant+","+stringValue+").");
                			}
                			
                			else if(typeName1.equalsIgnoreCase("integer_type")){
                				logWriter.println("This is integer !!!!!!!!!!!!!!!");
								logWriter.println("This is integer:"+iValue);
								writer.println("has_"+Aname+"("+logic_constant+","+iValue+").");
                			}
                			
                			else{
                				logWriter.println("This is integer !!!!!!!!!!!!!!!");
								logWriter.println("This is integer:"+iValue);
								writer.println("has_"+Aname+"("+logic_constant+","+iValue+").");
                			}
                		}
					

                break;
                }
                case 3:{//double.
                	logWriter.println("This is double!!!!!!!!!!!!!!!");
					// Doubles are written with Java's default formatting, so 3.0 appears as "3.0"
					// in the fact.
					double rValue = currentEntity.get_double(Aattr);
					logWriter.println("This is double:"+rValue);
					writer.println("has_"+Aname+"("+logic_constant+","+rValue+").");
               
                break;
                }
                
                case 4:{//bool.
                	logWriter.println("This is boolean!!!!!!!!!!!!!!!");
					boolean bValue = currentEntity.get_boolean(Aattr);
					// Booleans use a "boolean_" prefix instead of "has_", keeping them apart from
					// valued attributes.
					writer.println("boolean_"+Aname+"("+logic_constant+","+bValue+").");
                
                    break;
                 }
			 }
			}
			}
			
		}
		} finally {
		// Close the files.
		writer.close();
		logWriter.close();
		
		// End the transaction and close system and model.

		trans.endTransactionAccessAbort();
		repo.closeRepository();
		// Deleting after closing removes the temporary repository created by the import, so
		// nothing of it stays in the session's storage.
		repo.deleteRepository();
		session.closeSession();
		}
		System.out.println("number_of_entities: "+number_of_entities);
	}
	
	/**
	 * Inserts into aea the explicit attributes of every direct supertype of EEd, then recurses
	 * into each supertype so ancestors at any depth are included; an entity with no supertypes
	 * leaves aea unchanged and ends the recursion.
	 */
	public static void add_supertype_explicit_attributes(AExplicit_attribute aea, EEntity_definition EEd) throws SdaiException{
		SdaiIterator aeaIterator = aea.createIterator();
	    AExplicit_attribute ea1;
	    AEntity_definition supertypes;
	    SdaiIterator inner_explicit_attribute_iterator;
	    SdaiIterator supertypeIterator;
	    EEntity_definition current_entity_definition;
	    EEntity_definition inner_current_entity_definition;
	    
	  //to add the explicit attributes defined in the supertype to this ea, the super type information is needed.  
	    current_entity_definition = EEd;
    	// Only direct supertypes are returned here; deeper ancestors are reached through the
    	// recursive call.
    	supertypes = current_entity_definition.getSupertypes(current_entity_definition);
    	    	    	
    	//There are still supertypes, add attributes and iterate.
    	if (supertypes.getMemberCount()>0){
    		
    		supertypeIterator = supertypes.createIterator();
            while(supertypeIterator.next()){
		    	inner_current_entity_definition = supertypes.getCurrentMember(supertypeIterator);
    			ea1 = inner_current_entity_definition.getExplicit_attributes(inner_current_entity_definition);
    	        
    			if(ea1.getMemberCount()>0){
    				
    				inner_explicit_attribute_iterator = ea1.createIterator();
    				inner_explicit_attribute_iterator.end();
    				// Each supertype's list is walked from its end backwards, and every member is
    				// inserted through the iterator created before any insertion.
    				while(inner_explicit_attribute_iterator.previous()){//iterate AE reversely and add to eaCopy.
    					aea.addAfter(aeaIterator, ea1.getCurrentMember(inner_explicit_attribute_iterator));
    				}
    			}
    			
    			// Recursion happens even when a supertype has no attributes of its own, because
    			// its ancestors may still have some.
    			add_supertype_explicit_attributes(aea, inner_current_entity_definition);//recursion
    		}
    		
    		
    	}

	}
    
	/**
	 * Normalises a value for use as a logic term by turning spaces into underscores and
	 * lowercasing, so "Main Door" becomes "main_door"; a null argument throws.
	 */
	public static String preprocess_string(String raw_string){
		
	String result = raw_string.replace(' ', '_');
	result = result.toLowerCase();
	return result;
	}
    
	/**
	 * Writes one fact per aggregate member that links logic_constant to the member through
	 * predicate "has_" + Aname (or "boolean_" for booleans), recursing into nested aggregates with
	 * the same predicate name; members of other types are skipped silently.
	 */
	public static void process_value(Object the_value, String logic_constant,  String Aname, EAttribute name, PrintWriter writer, PrintWriter logWriter) throws SdaiException{
		
		if(the_value instanceof EEntity){
					
					EEntity_definition the_entity_definition = ((EEntity) the_value).getInstanceType();
					Value the_name = the_entity_definition.get(name);
					String the_persistent_label =  ((EEntity) the_value).getPersistentLabel();
					if(the_name!=null){
                        // Get value of the entity's name.
					    String value_of_the_name = the_name.getString();
						String the_logic_constant = value_of_the_name.substring(3)
								+ the_persistent_label.substring(1);   
						// Same constant construction as in main: a name "xyzwall" and label "#7"
						// give "wall7" as the second argument.
						writer.println("has_"+ Aname +"("+logic_constant+","+preprocess_string(the_logic_constant)+").");
						logWriter.println("Aggregate EEntity is printed:"+preprocess_string(the_logic_constant));
					}  
				}
				else if(the_value instanceof Double){
					// Unboxing is needed because aggregate members arrive as Object.
					double rValue = (Double) the_value;
					writer.println("has_"+ Aname +"("+logic_constant+","+rValue+").");
				    
					logWriter.println("Aggregate double is printed:"+logic_constant+";"+rValue);
					
				}
				else if(the_value instanceof String){//for STRING type.
					writer.println("has_"+ Aname +"("+logic_constant+","+preprocess_string((String) the_value)+").");
					logWriter.println("Aggregate string is printed:"+logic_constant+";"+the_value);
					
				}
				else if(the_value instanceof Integer){
					// The integer goes through preprocess_string only to stay consistent with
					// string terms; digits are unchanged.
					writer.println("has_"+ Aname +"("+logic_constant+","+preprocess_string(the_value.toString())+").");
				    
					logWriter.println("Aggregate integer is printed:"+logic_constant+";"+the_value);
					
				}
				
				else if(the_value instanceof Boolean){
					boolean bValue = (Boolean) the_value;
					writer.println("boolean_"+ Aname +"("+logic_constant+","+bValue+").");	
				}
				
				else if(the_value instanceof Aggregate){//should go for a recursive search here
					// Nested aggregates are flattened: every inner member becomes its own fact
					// under the same predicate and owner constant.
					SdaiIterator inner_iter = ((Aggregate) the_value).createIterator();
					
					while (inner_iter.next()) {
						
						if(Aname.equalsIgnoreCase("coordinates")){
						   System.out.println("Coordinates Found:::");
					       Aname.concat(inner_iter.toString());
						} 
					Object currentValue
						= ((Aggregate) the_value).getCurrentMemberObject(inner_iter);
					process_value(currentValue, logic_constant, Aname, name, writer, logWriter);
					}
				}			
	}
	   
}
