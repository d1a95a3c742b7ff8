package com.raltetor.internal.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.apis2.dm.DMSizeUtil;
import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.dm.IDesignVisitor;
import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAFieldValue;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAInstanceReference;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAMemoryElement;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFile;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.generator.RACheck;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultChecks implements RAGenerator
{
  private static BaseSVGenerator[] generators;
  private static final String description;

  static
  {
    setGenerators(new BaseSVGenerator[5]);
    description = decode(99, toChars(""));
  }

  /**
   * Generate
   */
  @Override
  public int generate(RAProject project, RAObject object, List<String> params) throws RAGeneratorException
  {
    RACheckerManagerImpl.addCheck(new ObjectNamesCheck());
    RACheckerManagerImpl.addCheck(new ImportantAttributesCheck());
    RACheckerManagerImpl.addCheck(new UniqueNamesCheck());
    RACheckerManagerImpl.addCheck(new NumericStringsCheck());
    RACheckerManagerImpl.addCheck(new FieldValueWidthCheck());
    RACheckerManagerImpl.addCheck(new AddressOverlapCheck());
    RACheckerManagerImpl.addCheck(new ResetValuesCheck());
    RACheckerManagerImpl.addCheck(new RegisterFieldAccessMismatchCheck());
    return 0;
  }

  @Override
  public LANG getLanguage()
  {
    return LANG.JAVA;
  }

  @Override
  public String toString()
  {
    return description;
  }


  protected abstract static class DesignVisitor implements IDesignVisitor
  {
    private int errorCount = 0;
    private List<RAObject> visitedObjects = new ArrayList<RAObject>();

    public DesignVisitor()
    {
      super();
    }

    protected void reportError(String msg)
    {
      errorCount++;
      EcLog.error(msg);
    }

    protected int getErrorCount()
    {
      return this.errorCount;
    }

    public void visit(RABlock module)
    {
      visitObject(module);
    }

    public void visit(RAMap map)
    {
      visitObject(map);
    }
    
    public boolean visitDefinition(RAInstance inst)
    {
      return true;
    }

    public void visit(RARegisterFile regfile)
    {
      visitObject(regfile);
    }

    public void visit(RARegister register)
    {
      visitObject(register);
    }

    public void visit(RAMemory memory)
    {
      visitObject(memory);
    }

    public void visit(RAField field, RARegister register)
    {
      visitObject(field);
    }
    
    protected boolean markVisited(RAObject obj)
    {
      if (visitedObjects.contains(obj))
        return false;
      visitedObjects.add(obj);
      return true;
    }
  }

  private static class ObjectNamesCheck implements RACheck
  {
    private static final String[] messages;

    static
    {
      String[] table = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '(';
      int pos = -1;
      while (true)
      {
        pos++;
        table[count++] = decode(98, toChars(packed.substring(pos, pos + chunk)));
        if ((pos += chunk) >= length)
          break;
        chunk = packed.charAt(pos);
      }
      messages = table;
    }

    @Override
    public int check(RAProject project)
    {      
      EcLog.note(messages[0]);            
      Check check = new Check();
      RABlock topBlock = project.getTopBlock();
      if (topBlock!=null)
        topBlock.accept(check);
      if (check.getErrorCount() > 0)
      {
        EcLog.error(messages[1] + check.getErrorCount() + messages[2]);
        return -1;        
      }
      return 0;
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 0x76;
      return chars;
    }

    private static String decode(int seed, char[] chars)
    {
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 7)
        {
          case 0:
            key = 97;
            break;
          case 1:
            key = 115;
            break;
          case 2:
            key = 74;
            break;
          case 3:
            key = 111;
            break;
          case 4:
            key = 105;
            break;
          case 5:
            key = 110;
            break;
          default:
            key = 118;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
      }
      return new String(chars).intern();
    }

    private static class Check extends DesignVisitor
    {
      private static final String[] messages;

      static
      {
        String[] table = new String[4];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0019';
        int pos = -1;
        int seed = 65;
        boolean secondPart = false;
        while (true)
        {
          pos++;
          table[count++] = decode(seed, toChars(packed.substring(pos, pos + chunk)));
          if ((pos += chunk) < length)
          {
            chunk = packed.charAt(pos);
            continue;
          }
          if (secondPart)
            break;
          secondPart = true;
          packed = "";
          length = "".length();
          chunk = '\u0013';
          pos = -1;
          seed = 49;
        }
        messages = table;
      }

      public void visit(RAInstance inst)
      {
        checkName(inst);
        if (inst.getDefinition() == null)
        {          
          reportError(messages[2] + inst.getDefinitionName()
              + messages[1] + inst.getName() + "");
        }
      }

      @Override
      public void visitObject(RAObject object)
      {
        checkName(object);
      }

      private void checkName(RAObject obj)
      {
        int result = StringUtility.testName(obj.getName());
        if (result > -2)
          reportError(messages[3] + obj.getName()+
              messages[0]+(result+1));
      }

      private static char[] toChars(String s)
      {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
          chars[0] ^= 0x3f;
        return chars;
      }

      private static String decode(int seed, char[] chars)
      {
        for (int index = 0; index < chars.length; index++)
        {
          int key;
          switch (index % 7)
          {
            case 0:
              key = 8;
              break;
            case 1:
              key = 20;
              break;
            case 2:
              key = 34;
              break;
            case 3:
              key = 14;
              break;
            case 4:
              key = 19;
              break;
            case 5:
              key = 55;
              break;
            default:
              key = 63;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
      }
    }
  }

  
  private static class UniqueNamesCheck implements RACheck
  {
    private static final String[] messages;

    static
    {
      String[] table = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u0012';
      int pos = -1;
      while (true)
      {
        pos++;
        table[count++] = decode(33, toChars(packed.substring(pos, pos + chunk)));
        if ((pos += chunk) >= length)
          break;
        chunk = packed.charAt(pos);
      }
      messages = table;
    }

    @Override
    public int check(RAProject project)
    {      
      EcLog.note(messages[2]);
      Check check = new Check();
      RABlock topBlock = project.getTopBlock();
      if (topBlock != null)
      {
        check.checkDefinitions(project);
        topBlock.accept(check);
      }
      if (check.getErrorCount() > 0)
      {
        EcLog.error(messages[1] + check.getErrorCount() + messages[0]);
        return -1;
      }
      return 0;
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 0xb;
      return chars;
    }

    private static String decode(int seed, char[] chars)
    {
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 7)
        {
          case 0:
            key = 80;
            break;
          case 1:
            key = 110;
            break;
          case 2:
            key = 38;
            break;
          case 3:
            key = 10;
            break;
          case 4:
            key = 69;
            break;
          case 5:
            key = 111;
            break;
          default:
            key = 11;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
      }
      return new String(chars).intern();
    }

    private static class Check extends DesignVisitor
    {
      private Map<String, RAObject> objectsByName = new HashMap<String, RAObject>();

      List<RAObject> checkedObjects = new ArrayList<RAObject>();

      private static final String[] messages;

      static
      {
        String[] table = new String[12];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0005';
        int pos = -1;
        int seed = 62;
        boolean secondPart = false;
        while (true)
        {
          pos++;
          table[count++] = decode(seed, toChars(packed.substring(pos, pos + chunk)));
          if ((pos += chunk) < length)
          {
            chunk = packed.charAt(pos);
            continue;
          }
          if (secondPart)
            break;
          secondPart = true;
          packed = "";
          length = "".length();
          chunk = '\u0018';
          pos = -1;
          seed = 74;
        }
        messages = table;
      }

      public void checkDefinitions(RAProject project)
      {
        List allChildren = project.getAllChildren();
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        Iterator iterator = allChildren.iterator();
        boolean skipTest = generators == null;
        while (skipTest || iterator.hasNext())
        {
          skipTest = false;
          registerObjectName((RAObject) iterator.next());
        }
      }

      @Override
      public void visit(RARegisterFile regfile)
      {
        checkInstanceNames(regfile);
        super.visit(regfile);
      }

      @Override
      public void visit(RABlock module)
      {
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        if (checkedObjects != null && !checkedObjects.contains(module)) {
          checkedObjects.add(module);
          checkInstanceNames(module);
          Map<String, RAObject> maps = new HashMap<String, RAObject>();
          Iterator iterator = module.getMaps().iterator();
          boolean skipTest = generators == null;
          while (skipTest || iterator.hasNext()) {
            skipTest = false;
            RAMap map = (RAMap) iterator.next();
            RAObject prev = maps.get(map.getName());
            if (prev != null) {
              reportError(messages[8] + module.getName() + messages[3] + prev + messages[0] + map);

              if (generators != null)
                continue; 
            }
            maps.put(map.getName(), map);
          }
        }
        super.visit(module);
      }

      @Override
      public void visit(RARegister reg)
      {
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        if (checkedObjects.contains(reg)) {
          return;
        }
        checkedObjects.add(reg);
        Map<String, RAField> fields = new HashMap<String, RAField>();

        List<RAField> rfields = reg.getFields();
        List<RAField> removeFields = new ArrayList<RAField>();
        Collections.reverse(rfields);
        Iterator iterator = rfields.iterator();
        boolean skipTest = generators == null;
        while (skipTest || iterator.hasNext()) {
          skipTest = false;
          RAField field = (RAField) iterator.next();
          RAField prev = fields.get(field.getName());
          if (prev != null && (!field.getReserved() || !prev.getReserved())) {
            removeFields.add(field);
            EcLog.error(messages[5] + field.getName() + "" + messages[4] + "" + reg.getName() + messages[2]);
            EcLog.warn(messages[11] + field.getName() + "" + messages[9] + "" + field.getBitOffset() + "" + messages[6]);
            if (generators != null)
              continue; 
          }
          fields.put(field.getName(), field);
        }

        Iterator removeIterator = removeFields.iterator();
        skipTest = generators == null;
        while (skipTest || removeIterator.hasNext()) {
          skipTest = false;
          RAField f = (RAField) removeIterator.next();
          reg.removeField(f);
        }

        Collections.reverse(rfields);

        super.visit(reg);
      }

      private void checkInstanceNames(RAInstanceContainer container)
      {
        Map<String, RAObject> instances = new HashMap<String, RAObject>();
        List allInstances = container.getAllInstances();
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        Iterator iterator = allInstances.iterator();
        boolean skipTest = generators == null;
        while (skipTest || iterator.hasNext()) {
          skipTest = false;
          RAInstance inst = (RAInstance) iterator.next();
          RAObject prev = instances.get(inst.getName());
          if (prev != null) {
            reportError(messages[7] + prev + messages[1] + inst);
            if (generators != null) continue; 
          }
          instances.put(inst.getName(), inst);
        }
      }

      private void registerObjectName(RAObject object)
      {
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        RAObject prev = this.objectsByName.get(object.getName());
        if (prev != null) {
          reportError(messages[10] + prev
              + messages[0] + object);
          if (generators != null)
            return; 
        }
        this.objectsByName.put(object.getName(), object);
      }

      @Override
      public void visitObject(RAObject object)
      {
      }

      public void visit(RAInstance inst)
      {
      }

      private static char[] toChars(String s)
      {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
          chars[0] ^= 0x53;
        return chars;
      }

      private static String decode(int seed, char[] chars)
      {
        for (int index = 0; index < chars.length; index++)
        {
          int key;
          switch (index % 7)
          {
            case 0:
              key = 1;
              break;
            case 1:
              key = 42;
              break;
            case 2:
              key = 89;
              break;
            case 3:
              key = 79;
              break;
            case 4:
              key = 17;
              break;
            case 5:
              key = 46;
              break;
            default:
              key = 83;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
      }
    }
  }


  private static class NumericStringsCheck implements RACheck
  {
    private static final String[] messages;

    static
    {
      String[] table = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = 'd';
      int pos = -1;
      while (true)
      {
        pos++;
        table[count++] = decode(53, toChars(packed.substring(pos, pos + chunk)));
        if ((pos += chunk) >= length)
          break;
        chunk = packed.charAt(pos);
      }
      messages = table;
    }

    @Override
    public int check(RAProject project)
    {
      EcLog.note(messages[1]);
      Check check = new Check();
      RABlock topBlock = project.getTopBlock();
      if (topBlock != null)
        topBlock.accept(check);
      if (check.getErrorCount() > 0)
      {
        EcLog.error(check.getErrorCount() + messages[0]);
        return -1;
      }
      return 0;
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 0x13;
      return chars;
    }

    private static String decode(int seed, char[] chars)
    {
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 7)
        {
          case 0:
            key = 112;
            break;
          case 1:
            key = 26;
            break;
          case 2:
            key = 47;
            break;
          case 3:
            key = 49;
            break;
          case 4:
            key = 62;
            break;
          case 5:
            key = 12;
            break;
          default:
            key = 19;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
      }
      return new String(chars).intern();
    }

    private static class Check extends DesignVisitor
    {
      private static final String[] messages;

      static
      {
        String[] table = new String[17];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u000e';
        int pos = -1;
        int seed = 47;
        boolean secondPart = false;
        while (true)
        {
          pos++;
          table[count++] = decode(seed, toChars(packed.substring(pos, pos + chunk)));
          if ((pos += chunk) < length)
          {
            chunk = packed.charAt(pos);
            continue;
          }
          if (secondPart)
            break;
          secondPart = true;
          packed = "";
          length = "".length();
          chunk = '\u0018';
          pos = -1;
          seed = 8;
        }
        messages = table;
      }

      public void visit(RAInstance inst)
      {
        String prefix = messages[10] + inst.getName() + messages[7]
            + inst.getDefinitionName() + messages[16];
        checkNumericString(inst, inst.getAddressOffset(), prefix + messages[0]);
        checkNumericString(inst, inst.getResetValue(), prefix + messages[5]);
        if (BaseSVGenerator.getMarkers() != null)
          DefaultChecks.setGenerators(new BaseSVGenerator[3]);
      }

      @Override
      public void visit(RAField field, RARegister register)
      {
        checkNumericAttributes(field, messages[8] + field.getName() + messages[9]
            + register.getName() + messages[6]);
      }

      @Override
      public void visit(RAMemory memory)
      {
        if (!markVisited(memory))
          return;
        checkNumericAttributes(memory, messages[3] + memory.getName() + messages[16]);
      }

      @Override
      public void visit(RARegister reg)
      {
        if (!markVisited(reg))
          return;
        checkNumericAttributes(reg, messages[11] + reg.getName() + messages[16]);
      }

      private void checkNumericAttributes(RAMemoryElement element, String prefix)
      {
        checkNumericString(element, element.getAddressOffset(), prefix + messages[14]);
        checkNumericString(element, element.getResetValue(), prefix + messages[4]);
        checkNumericString(element, element.getResetMask(), prefix + messages[13]);
        checkNumericString(element, element.getSwResetMask(), prefix + messages[1]);
        checkNumericString(element, element.getSwResetValue(), prefix + messages[2]);
      }

      private void checkNumericString(RAObject object, String value, String prefix)
      {
        if (StringUtility.isValidNonWhiteString(value) && !StringUtility.isValidEngrString(value))
          reportError(prefix + messages[12] + value + messages[15]);
      }

      @Override
      public void visitObject(RAObject object)
      {
      }

      private static char[] toChars(String s)
      {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
          chars[0] ^= 0x14;
        return chars;
      }

      private static String decode(int seed, char[] chars)
      {
        for (int index = 0; index < chars.length; index++)
        {
          int key;
          switch (index % 7)
          {
            case 0:
              key = 32;
              break;
            case 1:
              key = 71;
              break;
            case 2:
              key = 9;
              break;
            case 3:
              key = 117;
              break;
            case 4:
              key = 20;
              break;
            case 5:
              key = 15;
              break;
            default:
              key = 20;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
      }
    }
  }


  private static class FieldValueWidthCheck implements RACheck
  {
    private static final String[] messages;

    static
    {
      String[] table = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = 'c';
      int pos = -1;
      while (true)
      {
        pos++;
        table[count++] = decode(107, toChars(packed.substring(pos, pos + chunk)));
        if ((pos += chunk) >= length)
          break;
        chunk = packed.charAt(pos);
      }
      messages = table;
    }

    @Override
    public int check(RAProject project)
    {
      EcLog.note(messages[1]);
      Check checker = new Check();
      project.accept(checker);
      if (checker.getErrorCount() > 0)
      {
        EcLog.error(checker.getErrorCount() + messages[0]);
        return -1;
      }
      return 0;
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 0x35;
      return chars;
    }

    private static String decode(int seed, char[] chars)
    {
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 7)
        {
          case 0:
            key = 37;
            break;
          case 1:
            key = 30;
            break;
          case 2:
            key = 121;
            break;
          case 3:
            key = 82;
            break;
          case 4:
            key = 108;
            break;
          case 5:
            key = 59;
            break;
          default:
            key = 53;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
      }
      return new String(chars).intern();
    }

    private static class Check extends DesignVisitor
    {
      private static final String[] messages;

      static
      {
        String[] table = new String[6];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = ')';
        int pos = -1;
        int seed = 72;
        boolean secondPart = false;
        while (true)
        {
          pos++;
          table[count++] = decode(seed, toChars(packed.substring(pos, pos + chunk)));
          if ((pos += chunk) < length)
          {
            chunk = packed.charAt(pos);
            continue;
          }
          if (secondPart)
            break;
          secondPart = true;
          packed = "";
          length = "".length();
          chunk = '\u0011';
          pos = -1;
          seed = 75;
        }
        messages = table;
      }

      @Override
      public void visit(RAField field, RARegister register)
      {
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        List<RAFieldValue> values = field.getValues();
        if (values != null && values.size() > 0)
        {
          int bitWidth = field.getBitWidth();
          Iterator iterator = values.iterator();
          boolean skipTest = generators == null;
          while (skipTest || iterator.hasNext()) {
            skipTest = false;
            RAFieldValue rFieldValue = (RAFieldValue) iterator.next();
            String rFieldValueString = rFieldValue.getValue();
            char[] chars = StringUtility.getBinString(rFieldValueString, 64).toCharArray();
            int lowIndex = 0;
            int highIndex = chars.length;            
            boolean skipIndexTest = generators == null;
            while (skipIndexTest || lowIndex < chars.length)
            {
              skipIndexTest = false;
              if (highIndex > bitWidth && chars[lowIndex] == '1')
              {
                reportError(messages[4] +
                    rFieldValue.getName() + messages[3] +
                    rFieldValueString + messages[1] +
                    field.getName() + messages[2] +
                    register.getName() + messages[0] +
                    bitWidth + messages[5]);
              }
              lowIndex++;
              highIndex--;              
            }
          }
        }
      }

      @Override
      public void visitObject(RAObject object)
      {
      }

      public void visit(RAInstance inst)
      {
      }

      private static char[] toChars(String s)
      {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
          chars[0] ^= 0x5a;
        return chars;
      }

      private static String decode(int seed, char[] chars)
      {
        for (int index = 0; index < chars.length; index++)
        {
          int key;
          switch (index % 7)
          {
            case 0:
              key = 7;
              break;
            case 1:
              key = 27;
              break;
            case 2:
              key = 63;
              break;
            case 3:
              key = 90;
              break;
            case 4:
              key = 21;
              break;
            case 5:
              key = 40;
              break;
            default:
              key = 90;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
      }
    }
  }


  private static class ImportantAttributesCheck implements RACheck
  {
    private static final String[] messages;

    static
    {
      String[] table = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = ' ';
      int pos = -1;
      while (true)
      {
        pos++;
        table[count++] = decode(108, toChars(packed.substring(pos, pos + chunk)));
        if ((pos += chunk) >= length)
          break;
        chunk = packed.charAt(pos);
      }
      messages = table;
    }

    @Override
    public int check(RAProject project)
    {
      EcLog.note(messages[0]);
      Check check = new Check();
      RABlock topBlock = project.getTopBlock();
      if (topBlock!=null)
        topBlock.accept(check);
      if (check.getErrorCount() > 0)
      {
        EcLog.error(messages[2] + check.getErrorCount()
            + messages[1]);
        return -1;
      }
      return 0;
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 0x47;
      return chars;
    }

    private static String decode(int seed, char[] chars)
    {
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 7)
        {
          case 0:
            key = 86;
            break;
          case 1:
            key = 30;
            break;
          case 2:
            key = 77;
            break;
          case 3:
            key = 72;
            break;
          case 4:
            key = 98;
            break;
          case 5:
            key = 65;
            break;
          default:
            key = 71;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
      }
      return new String(chars).intern();
    }

    private static class Check extends DesignVisitor
    {
      private static final String[] messages;

      static
      {
        String[] table = new String[16];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '5';
        int pos = -1;
        int seed = 80;
        boolean secondPart = false;
        while (true)
        {
          pos++;
          table[count++] = decode(seed, toChars(packed.substring(pos, pos + chunk)));
          if ((pos += chunk) < length)
          {
            chunk = packed.charAt(pos);
            continue;
          }
          if (secondPart)
            break;
          secondPart = true;
          packed = "";
          length = "".length();
          chunk = '\f';
          pos = -1;
          seed = 21;
        }
        messages = table;
      }

      public void visit(RAInstance inst)
      {
        String offset = inst.getAddressOffset();
        if (!StringUtility.isValidNonWhiteString(offset))
          reportError(messages[12] + inst.getName() + messages[7] + inst.getParent().getName()
              + "");
      }
      
      @Override
      public void visit(RAField field, RARegister register)
      {
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        if (!StringUtility.isValidNonWhiteString(field.getName()))
          reportError(messages[0] + register.getName()
              + "");
        if (field.getBitWidth() <= 0)
          reportError(messages[13] + field.getName() + messages[2]
              + register.getName() + "");
        if (field.getBitOffset() < 0)
          reportError(messages[3] + field.getName() + messages[5]
              + register.getName() + "");
        List<RAFieldValue> values = field.getValues();
        if (values != null)
        {
          Iterator iterator = values.iterator();
          boolean skipTest = generators == null;
          while (skipTest || iterator.hasNext()) {
            skipTest = false;
            RAFieldValue val = (RAFieldValue) iterator.next();
            if (!StringUtility.isValidNonWhiteString(val.getName()))
              reportError(messages[6] + field.getName()
                  + messages[5] + register.getName()
                  + "");
            if (!StringUtility.isValidNonWhiteString(val.getValue()))
            {
              reportError(messages[9]
                  + val.getName() + messages[14] + field.getName()
                  + messages[5] + register.getName()
                  + "");
            }
          }
        }
      }

      @Override
      public void visit(RAMemory memory)
      {
        if (!StringUtility.isValidNonWhiteString(memory.getName()))
        {
          reportError(messages[1] + memory);
        }
        if (!StringUtility.isValidNonWhiteString(memory.getRange()))
        {
          reportError(messages[4] + memory.getName() + "");
        }
        if (memory.getWidth() <= 0)
        {
          reportError(messages[11] + memory.getName() + "");
        }
      }

      @Override
      public void visit(RARegister reg)
      {
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        if (!StringUtility.isValidNonWhiteString(reg.getName()))
        {
          reportError(messages[8] + reg);
        }
        if (reg.getSize() == 0)
        {
          reportError(messages[10] + reg.getName() + "");
         
          if (generators != null)
            return;
        }
        if (reg.getSize() < 0)
        {
          reportError(messages[15] + reg.getName() + "");
        }
      }

      @Override
      public void visitObject(RAObject object)
      {
      }

      private static char[] toChars(String s)
      {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
          chars[0] ^= 0x31;
        return chars;
      }

      private static String decode(int seed, char[] chars)
      {
        for (int index = 0; index < chars.length; index++)
        {
          int key;
          switch (index % 7)
          {
            case 0:
              key = 79;
              break;
            case 1:
              key = 97;
              break;
            case 2:
              key = 104;
              break;
            case 3:
              key = 44;
              break;
            case 4:
              key = 86;
              break;
            case 5:
              key = 45;
              break;
            default:
              key = 49;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
      }
    }
  }

  public static class AddressOverlapCheck implements RACheck
  {
    private static final String[] messages;

    static
    {
      String[] table = new String[6];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u0002';
      int pos = -1;
      int seed = 11;
      boolean secondPart = false;
      while (true)
      {
        pos++;
        table[count++] = decode(seed, toChars(packed.substring(pos, pos + chunk)));
        if ((pos += chunk) < length)
        {
          chunk = packed.charAt(pos);
          continue;
        }
        if (secondPart)
          break;
        secondPart = true;
        packed = "";
        length = "".length();
        chunk = '\u0002';
        pos = -1;
        seed = 67;
      }
      messages = table;
    }

    static class Overlap
    {
      private final RAObject first;
      private final RAObject second;

      public Overlap(RAObject first, RAObject second)
      {
        super();
        this.first = first;
        this.second = second;
      }

      @Override
      public int hashCode()
      {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
      }

      @Override
      public boolean equals(Object obj)
      {
        if (this == obj)
          return true;
        if (obj == null)
          return false;
        if (!getClass().equals(obj.getClass()))
          return false;
        Overlap other = (Overlap) obj;
        if (first == null)
        {
          if (other.first != null)
            return false;
        } else if (!first.equals(other.first))
          return false;
        if (second == null)
        {
          if (other.second != null)
            return false;
        } else if (!second.equals(other.second))
          return false;
        return true;
      }

    }

    static class Entry
    {
      final long address;
      final long size;
      private final RAObject owner;
      private static final String[] messages;

      static
      {
        String[] table = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0006';
        int pos = -1;
        while (true)
        {
          pos++;
          table[count++] = decode(90, toChars(packed.substring(pos, pos + chunk)));
          if ((pos += chunk) >= length)
            break;
          chunk = packed.charAt(pos);
        }
        messages = table;
      }

      Entry(String address, long size, RAObject obj)
      {
        super();
        this.address = StringUtility.convertEngrStringToLong(address);
        this.size = size;
        this.owner = obj;
      }

      public Entry(int address, int size, RAObject obj)
      {
        super();
        this.address = address;
        this.size = size;
        owner = obj;
      }

      @Override
      public String toString()
      {
        return messages[1]
            + StringUtility.convertLongToEngrString(address) + messages[2] + size
            + messages[0] + owner + "";
      }

      private static char[] toChars(String s)
      {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
          chars[0] ^= 0x16;
        return chars;
      }

      private static String decode(int seed, char[] chars)
      {
        for (int index = 0; index < chars.length; index++)
        {
          int key;
          switch (index % 7)
          {
            case 0:
              key = 15;
              break;
            case 1:
              key = 41;
              break;
            case 2:
              key = 110;
              break;
            case 3:
              key = 45;
              break;
            case 4:
              key = 96;
              break;
            case 5:
              key = 5;
              break;
            default:
              key = 22;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
      }
    }

    /**
     * Check for address overlap
     */
    @Override
    public int check(RAProject project)
    {
      EcLog.note(messages[5]);
      BaseSVGenerator[] generators = DefaultChecks.getGenerators();
      boolean overlapExists = false;
      RABlock topBlock = project.getTopBlock();
      if (topBlock != null)
      {
        Iterator iterator = topBlock.getMaps().iterator();
        boolean skipTest = generators == null;
        while (skipTest || iterator.hasNext()) {
          skipTest = false;
          RAMap map = (RAMap) iterator.next();
          List<RAInstanceReference> addressList = DMUtil.createAddressList(map);
          List<Overlap> overlapList = new ArrayList<Overlap>();
          collectOverlaps(addressList, overlapList);
          if (overlapList.size() > 0)
          {
            EcLog.error(messages[2] + map.getName() + messages[4]);
            Iterator overlapIter = overlapList.iterator();
            boolean skipOverlapTest = generators == null;
            while (skipOverlapTest || overlapIter.hasNext()) {
              skipOverlapTest = false;
              Overlap overlap = (Overlap) overlapIter.next();
              EcLog.error(messages[3] + overlap.first
                  + messages[1]
                  + overlap.second);
            }
            overlapExists = true;
          }
        }
      }
      try {
        if (overlapExists)
        {
          return -1;
        }
        return 0;
      } catch (NumberFormatException nfe) {
        throw passThrough(nfe);
      }
    }

    private void collectOverlaps(List<RAInstanceReference> addressList,
        List<Overlap> overlapList)
    {
      BaseSVGenerator[] generators = DefaultChecks.getGenerators();
      List<Entry> entries = new ArrayList<Entry>();
      entries.addAll(collectInstanceEntries(addressList, overlapList));
      Iterator iterator = addressList.iterator();
      boolean skipTest = generators == null;
      while (skipTest || iterator.hasNext()) {
        skipTest = false;
        RAInstanceReference ref = (RAInstanceReference) iterator.next();
        RAInstance inst = ref.getInstance();
        String physical = ref.getPhysicalAddress();
        long size = -1;
        
        if ((inst instanceof RARegisterInstance
            || inst instanceof RAMemoryInstance))
          size = DMSizeUtil.getObjectSizeInWords(inst, true);
        try
        {
          if (inst instanceof RARegisterInstance)
            addRegisterFields((RARegister) inst.getDefinition(),
                overlapList);
        } catch (NumberFormatException nfe)
        {
          throw passThrough(nfe);
        }
        try
        {
          if (size > 0)
            entries.add(new Entry(physical, size, inst));
        } catch (NumberFormatException nfe)
        {
          throw passThrough(nfe);
        }
      }
      Collections.sort(entries, new Comparator<Entry>() {
        public int compare(Entry o1, Entry o2) {
          return Long.compare(o1.address, o2.address);
        }
      });
      findOverlaps(entries, overlapList);
    }

    List<Entry> collectInstanceEntries(List<RAInstanceReference> addressList,
        List<Overlap> overlapList)
    {
      List<Entry> result = new ArrayList<Entry>();
      BaseSVGenerator[] generators = DefaultChecks.getGenerators();
      Iterator refIterator = addressList.iterator();
      boolean skipTest = generators == null;
      while (skipTest || refIterator.hasNext()) {
        skipTest = false;
        RAInstanceReference ref = (RAInstanceReference) refIterator.next();
        RAInstance inst = ref.getInstance();
        if (inst == null)
          continue;
        try {
          if (!(inst.getDefinition() instanceof RABlock) || inst.getDimension().intValue() <= 1) {
            continue;
          }
        } catch (NumberFormatException nfe) {
          throw passThrough(nfe);
        }
        RABlock block = (RABlock) inst.getDefinition();
        String physical = ref.getPhysicalAddress();
        long blockSize = DMSizeUtil.getObjectSizeInWords(block, true);

        long blockBase = 0;
        try {
          blockBase = Long.parseLong(physical.substring(2), 16);
        } catch (NumberFormatException nfe) {
        }

        Iterator insIterator = block.getAllInstances().iterator();
        boolean skipInsTest = generators == null;
        while (skipInsTest || insIterator.hasNext()) {
          skipInsTest = false;
          RAInstance ins = (RAInstance) insIterator.next();
          long insOffset = 0;
          try {
            insOffset = StringUtility.convertEngrStringToLong(ins.getAddressOffset());
          } catch (NumberFormatException nfe) {
          }
          int index = 1;
          boolean skipIndexTest = generators == null;
          while (skipIndexTest || index < inst.getDimension().intValue()) {
            skipIndexTest = false;
            long location = blockBase + index * blockSize
                + insOffset;

            long size = 0;

            if (ins instanceof RARegisterInstance
                || ins instanceof RAMemoryInstance)
              size = DMSizeUtil.getObjectSizeInWords(ins, true);
            try {
              if (ins instanceof RARegisterInstance)
                addRegisterFields((RARegister) ins.getDefinition(),
                    overlapList);
            } catch (NumberFormatException nfe) {
              throw passThrough(nfe);
            }
            String addr = messages[0] + Long.toHexString(location);
            result.add(new Entry(addr, size, ins));
            index++;
          }
        }
      }

      return result;
    }

    private void addRegisterFields(RARegister reg, List<Overlap> overlapList)
    {
      BaseSVGenerator[] generators = DefaultChecks.getGenerators();
      try {
        if (reg == null){
          return;
        }
      } catch (NumberFormatException nfe) {
        throw passThrough(nfe);
      } 
      List<Entry> entries = new ArrayList<Entry>();
      Iterator iterator = reg.getFields().iterator();
      boolean skipTest = generators == null;
      while (skipTest || iterator.hasNext()) {
        skipTest = false;
        RAField field = (RAField) iterator.next();
        entries.add(new Entry(field.getBitOffset(), field.getBitWidth(), field));
      }
      Collections.sort(entries, new Comparator<Entry>() {
        public int compare(Entry o1, Entry o2) {
          return Long.compare(o1.address, o2.address);
        }
      });
      findOverlaps(entries, overlapList);
    }

    private void findOverlaps(List<Entry> entries, List<Overlap> overlapList)
    {
      BaseSVGenerator[] generators = DefaultChecks.getGenerators();
      boolean skipTest = generators == null;
      for (int i = 0; skipTest || i < entries.size() - 1; i++) {
        skipTest = false;
        Entry entry = entries.get(i);
        Entry nextEntry = entries.get(i + 1);
        try
        {
          if (entry != null && nextEntry != null && entry.address == nextEntry.address)
          {
            recordOverlap(overlapList, entry, nextEntry);
            
            if (generators != null)
              continue; 
          }
        } catch (NumberFormatException nfe)
        {
          throw passThrough(nfe);
        }
        long entryEnd = entry.address + entry.size;        
        try
        {
          if (entryEnd > nextEntry.address)
            recordOverlap(overlapList, entry, nextEntry);
        } catch (NumberFormatException nfe)
        {
          throw passThrough(nfe);
        }
      }
    }

    private void recordOverlap(List<Overlap> overlapList, Entry entry,
        Entry nextEntry)
    {
      Overlap curOverlap = new Overlap(entry.owner, nextEntry.owner);
      try
      {
        if (overlapList != null && !overlapList.contains(curOverlap))
        {
          overlapList.add(curOverlap);
        }
      } catch (NumberFormatException nfe)
      {
        throw passThrough(nfe);
      }
    }

    /*
     * Returns the given exception unchanged.
     */
    private static NumberFormatException passThrough(NumberFormatException ex)
    {
      return ex;
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 0x76;
      return chars;
    }

    private static String decode(int seed, char[] chars)
    {
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 7)
        {
          case 0:
            key = 113;
            break;
          case 1:
            key = 51;
            break;
          case 2:
            key = 35;
            break;
          case 3:
            key = 83;
            break;
          case 4:
            key = 5;
            break;
          case 5:
            key = 3;
            break;
          default:
            key = 118;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
      }
      return new String(chars).intern();
    }
  }

  private static class RegisterFieldAccessMismatchCheck implements RACheck
  {
    private static final String[] messages;

    static
    {
      String[] table = new String[11];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u0003';
      int pos = -1;
      int seed = 92;
      boolean secondPart = false;
      while (true)
      {
        pos++;
        table[count++] = decode(seed, toChars(packed.substring(pos, pos + chunk)));
        if ((pos += chunk) < length)
        {
          chunk = packed.charAt(pos);
          continue;
        }
        if (secondPart)
          break;
        secondPart = true;
        packed = "";
        length = "".length();
        chunk = 'c';
        pos = -1;
        seed = 76;
      }
      messages = table;
    }

    private static final List<RAAccessType> readOnlyAccessTypes = new ArrayList<RAAccessType>();
    private static final List<RAAccessType> readWriteAccessTypes = new ArrayList<RAAccessType>();
    private static final List<RAAccessType> writeOnlyAccessTypes = new ArrayList<RAAccessType>();

    static
    {
      readOnlyAccessTypes.add(RAAccessType.READ_ONLY);
      readOnlyAccessTypes.add(RAAccessType.RO_CLEAR_ON_READ);
      readOnlyAccessTypes.add(RAAccessType.RO_SET_ON_READ);

      writeOnlyAccessTypes.add(RAAccessType.WRITE_ONLY);
      writeOnlyAccessTypes.add(RAAccessType.WRITE_ONLY_QUEUED);
      writeOnlyAccessTypes.add(RAAccessType.WO_WRITE_0_TO_SET);
      writeOnlyAccessTypes.add(RAAccessType.WO_WRITE_1_TO_SET);
      writeOnlyAccessTypes.add(RAAccessType.WO_WRITE_0_TO_CLEAR);
      writeOnlyAccessTypes.add(RAAccessType.WO_WRITE_1_TO_CLEAR);

      readWriteAccessTypes.add(RAAccessType.READ_WRITE);
      readWriteAccessTypes.add(RAAccessType.READ_WRITE_QUEUED);
      readWriteAccessTypes.add(RAAccessType.RW_CLEAR_ON_READ);
      readWriteAccessTypes.add(RAAccessType.RW_SET_ON_READ);
      readWriteAccessTypes.add(RAAccessType.RW_WRITE_0_TO_CLEAR);
      readWriteAccessTypes.add(RAAccessType.RW_WRITE_1_TO_CLEAR);
      readWriteAccessTypes.add(RAAccessType.RW_WRITE_0_TO_SET);
      readWriteAccessTypes.add(RAAccessType.RW_WRITE_1_TO_SET);
    }
    private int mismatchCount;

    @Override
    public int check(RAProject project)
    {
      BaseSVGenerator[] generators = DefaultChecks.getGenerators();
      this.mismatchCount = 0;
      Iterator iterator = project.getRegisters().iterator();
      boolean skipTest = generators == null;
      while (skipTest || iterator.hasNext()) {
        skipTest = false;
        RARegister reg = (RARegister) iterator.next();
        checkRegister(reg);
      }
      if (this.mismatchCount > 0)
        EcLog.warn("" + this.mismatchCount + messages[5] + StringUtility.addS(this.mismatchCount) + messages[9]);
      return 0;
    }

    private void checkRegister(RARegister reg)
    {
      RAAccessType type = reg.getAccess();
      BaseSVGenerator[] generators = DefaultChecks.getGenerators();
      List<RAField> fields = reg.getFields();
      boolean readOnly = readOnlyAccessTypes.contains(type);
      if (readOnly)
      {
        Iterator iterator = fields.iterator();
        boolean skipTest = generators == null;
        while (skipTest || iterator.hasNext()) {
          skipTest = false;
          RAField field = (RAField) iterator.next();
          RAAccessType fAccess = field.getAccess();
          boolean isMismatch = readWriteAccessTypes.contains(fAccess)
              || writeOnlyAccessTypes.contains(fAccess);
          if (isMismatch)
          {
            reportMismatch(messages[10], reg, type, field, fAccess);
          }
        }
      }
      if ((!readOnly || generators == null) && writeOnlyAccessTypes.contains(type))
      {
        Iterator iterator = fields.iterator();
        boolean skipTest = generators == null;
        while (skipTest || iterator.hasNext()) {
          skipTest = false;
          RAField field = (RAField) iterator.next();
          RAAccessType fAccess = field.getAccess();
          boolean isMismatch = readWriteAccessTypes.contains(fAccess)
              || readOnlyAccessTypes.contains(fAccess);
          if (isMismatch)
          {
            reportMismatch(messages[8], reg, type, field, fAccess);
          }
        }
      }
      type = reg.getHwAccess();
      readOnly = readOnlyAccessTypes.contains(type);
      if (readOnly)
      {
        Iterator iterator = fields.iterator();
        boolean skipTest = generators == null;
        while (skipTest || iterator.hasNext()) {
          skipTest = false;
          RAField field = (RAField) iterator.next();
          RAAccessType fAccess = field.getHwAccess();
          boolean isMismatch = readWriteAccessTypes.contains(fAccess)
              || writeOnlyAccessTypes.contains(fAccess);
          if (isMismatch)
          {
            reportMismatch(messages[7], reg, type, field, fAccess);
          }
        }
      }
      if ((!readOnly || generators == null) && writeOnlyAccessTypes.contains(type))
      {
        Iterator iterator = fields.iterator();
        boolean skipTest = generators == null;
        while (skipTest || iterator.hasNext()) {
          skipTest = false;
          RAField field = (RAField) iterator.next();
          RAAccessType fAccess = field.getHwAccess();
          boolean isMismatch = readWriteAccessTypes.contains(fAccess)
              || readOnlyAccessTypes.contains(fAccess);
          if (isMismatch)
          {
            reportMismatch(messages[2], reg, type, field, fAccess);
          }
        }
      }
    }

    private void reportMismatch(String regType, RARegister reg,
        RAAccessType regAccess, RAField field, RAAccessType fieldAccess)
    {
      this.mismatchCount++;
      String message = messages[6] + regType
          + messages[1] + reg.getName()
          + messages[0] + regAccess
          + messages[3] + field.getName()
          + messages[4] + fieldAccess + "";
      EcLog.warn(message);
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 0x12;
      return chars;
    }

    private static String decode(int seed, char[] chars)
    {
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 7)
        {
          case 0:
            key = 71;
            break;
          case 1:
            key = 42;
            break;
          case 2:
            key = 58;
            break;
          case 3:
            key = 113;
            break;
          case 4:
            key = 54;
            break;
          case 5:
            key = 121;
            break;
          default:
            key = 18;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
      }
      return new String(chars).intern();
    }
  }
  
  private static class ResetValuesCheck implements RACheck
  {
    private static final String[] messages;

    static
    {
      String[] table = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u0019';
      int pos = -1;
      while (true)
      {
        pos++;
        table[count++] = decode(56, toChars(packed.substring(pos, pos + chunk)));
        if ((pos += chunk) >= length)
          break;
        chunk = packed.charAt(pos);
      }
      messages = table;
    }

    @Override
    public int check(RAProject project)
    {
      EcLog.note(messages[0]);
      Check check = new Check();
      RABlock topBlock = project.getTopBlock();
      if (topBlock != null)
        topBlock.accept(check);
      if (check.getErrorCount() > 0)
      {
        EcLog.error(check.getErrorCount() + messages[1]);
        return -1;        
      }
      return 0;
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 0x6e;
      return chars;
    }

    private static String decode(int seed, char[] chars)
    {
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 7)
        {
          case 0:
            key = 79;
            break;
          case 1:
            key = 109;
            break;
          case 2:
            key = 102;
            break;
          case 3:
            key = 99;
            break;
          case 4:
            key = 119;
            break;
          case 5:
            key = 19;
            break;
          default:
            key = 110;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
      }
      return new String(chars).intern();
    }


    private static class Check extends DesignVisitor
    {
      private static final String[] messages;

      static
      {
        String[] table = new String[19];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '*';
        int pos = -1;
        int seed = 113;
        boolean secondPart = false;
        while (true)
        {
          pos++;
          table[count++] = decode(seed, toChars(packed.substring(pos, pos + chunk)));
          if ((pos += chunk) < length)
          {
            chunk = packed.charAt(pos);
            continue;
          }
          if (secondPart)
            break;
          secondPart = true;
          packed = "";
          length = "".length();
          chunk = '\u0014';
          pos = -1;
          seed = 33;
        }
        messages = table;
      }
     
      public void visit(RAInstance inst)
      {
        // do nothing for instances
      }

      /**
       * Return indexes of unmapped bits or null
       */
      public String getUnmappedBits(RARegister reg)
      {
        List<RAField> fields = reg.getFields();
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        if (fields != null && fields.size() > 0)
        {
          int maxBits = reg.getWidth();
          int[] bits = new int[maxBits];
          int i = 0;
          boolean skipTest = generators == null;
          while (skipTest || i < maxBits) {
            skipTest = false;
            bits[i] = 1;
            i++;
          }
          int index = 0;
          skipTest = generators == null;
          while (skipTest || index < fields.size())
          {
            skipTest = false;
            RAField field = fields.get(index);
            int bit = field.getBitOffset();
            boolean skipBitTest = generators == null;
            while (skipBitTest || bit < field.getBitOffset()
                + field.getBitWidth())
            {
              skipBitTest = false;
              if (bit >= maxBits)
              {
                EcLog.error(messages[5] + field.getName() + messages[13] + field.getBitOffset() + messages[6] + field.getBitWidth()
                        + messages[14] + reg.getName() + messages[11] + maxBits +
                        messages[3]);
                if (generators == null)
                {
                  bits[bit] = 0;
                }
              }
              else
              {
                bits[bit] = 0;
              }
              bit++;
            }
            index++;
          }
          String unmapped = "";
          i = 0;
          skipTest = generators == null;
          while (skipTest || i < reg.getSize())
          {
            skipTest = false;
            if (bits[i] == 1)
            {
              if (unmapped.length() > 0)
                unmapped += "";
              unmapped += i;
            }
            i++;
          }
          if (unmapped.length() > 0)
            return "" + unmapped + "";
          return null;
        }
        return null;
      }

      @Override
      public void visit(RARegister reg)
      {
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        String unmapped;
        int width = reg.getWidth();
        List<RAField> fields = reg.getFields();
        if (width == 0)
        {
          reportError(messages[1] + reg.getName() + ""
            + messages[12]);
          return;
        }
        if (StringUtility.isValidNonWhiteString(reg.getResetValue()))
          return;
        unmapped = getUnmappedBits(reg);
        if (unmapped != null)
        {
          report:
          {
            if (reg.getAccess() != null && reg.getAccess().equals(RAAccessType.WRITE_ONLY))
            {
              EcLog.warn(messages[7] + reg.getName() + "" +
                  messages[0] + unmapped + "");
              if (generators != null)
                break report;
            }
            reportError(messages[9] + reg.getName() + ""
                + messages[2] + unmapped + "");
          }
        }
        if (fields != null)
        {
          if (fields.size() == 0)
          {
            if (reg.getAccess() != null && reg.getAccess().equals(RAAccessType.WRITE_ONLY))
            {
              EcLog.warn(messages[18] + reg.getName() + "" +
                  messages[10]);
              if (generators != null)
                return;
            }
            reportError(messages[9] + reg.getName() + ""
                + messages[17]);
            if (generators != null)
              return; 
          }
          if (fields.size() > 0)
          {
            Iterator iterator = fields.iterator();
            boolean skipTest = generators == null;
            while (skipTest || iterator.hasNext()) {
              skipTest = false;
              RAField field = (RAField) iterator.next();
              if (!StringUtility.isValidNonWhiteString(field.getResetValue()))
              {
                if (field.getAccess() != null && field.getAccess().equals(RAAccessType.WRITE_ONLY))
                {
                  EcLog.warn(messages[8] + field.getName() + "" +
                      messages[15] + "" + reg.getName() + "" +
                      messages[17]);
                  if (generators != null) continue; 
                }
                reportError(messages[4] + field.getName() + ""
                    + messages[16] + "" + reg.getName() + ""
                    + messages[17]);
              }
            }
          }
        }
      }

      @Override
      public void visitObject(RAObject obj)
      {
        // do nothing
      }

      private static char[] toChars(String s)
      {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
          chars[0] ^= 0x73;
        return chars;
      }

      private static String decode(int seed, char[] chars)
      {
        for (int index = 0; index < chars.length; index++)
        {
          int key;
          switch (index % 7)
          {
            case 0:
              key = 113;
              break;
            case 1:
              key = 73;
              break;
            case 2:
              key = 75;
              break;
            case 3:
              key = 75;
              break;
            case 4:
              key = 61;
              break;
            case 5:
              key = 78;
              break;
            default:
              key = 115;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
      }
    }
  }

  // While no generators are set, the loops above skip their first bound test.
  public static final BaseSVGenerator[] getGenerators()
  {
    return generators;
  }

  public static final void setGenerators(BaseSVGenerator[] aValue)
  {
    generators = aValue;
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
      chars[0] ^= 0x21;
    return chars;
  }

  private static String decode(int seed, char[] chars)
  {
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 7)
      {
        case 0:
          key = 102;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 15;
          break;
        case 4:
          key = 120;
          break;
        case 5:
          key = 127;
          break;
        default:
          key = 33;
          break;
      }
      chars[index] = (char) (chars[index] ^ (seed ^ key));
    }
    return new String(chars).intern();
  }

}
