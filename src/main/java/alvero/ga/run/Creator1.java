/*
 * Reruns the search from a policy and configuration saved by Creator. It deserialises both, builds
 * a fresh domain of 30 random chromosomes from the configuration, wires in a ViewFunction, runs an
 * Evolver and serialises the resulting population to the third path, overwriting that file.
 */
package alvero.ga.run;

import alvero.dw.ConfigurationManager;
import alvero.ga.Evolver;
import alvero.ga.Policy;
import alvero.ga.impl.dw.ViewChromosome;
import alvero.ga.impl.dw.ViewDomain;
import alvero.ga.impl.dw.ViewFunction;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Creator1
{
    private static String polFile;
    private static String confFile;
    private static String popFile;
    
    private static void setup(String args[])
    {
        if(args.length<3)
            throw new IllegalArgumentException();
        polFile = args[0];
        confFile = args[1];
        popFile = args[2];
    }
    
    public static void main(String[] args) throws Exception
    {
        setup(args);
        
        ObjectInputStream polStream = new ObjectInputStream(new FileInputStream(polFile));
        // The cast is unchecked, so a file holding some other object type fails here with
        // ClassCastException, while a wrong type argument goes unnoticed at this point.
        @SuppressWarnings("unchecked")
        Policy<ViewChromosome> policy = (Policy<ViewChromosome>)polStream.readObject();
        polStream.close();
        
        ObjectInputStream confStream = new ObjectInputStream(new FileInputStream(confFile));
        ConfigurationManager cm = (ConfigurationManager) confStream.readObject();
        confStream.close();
        
        // The population file is only written, never read, so each run starts from new random
        // chromosomes.
        ViewDomain dom = new ViewDomain(cm,30);
        ViewFunction vf = new ViewFunction();
        dom.setFF(vf);
        vf.setDomain(dom);
        
        new Evolver<ViewChromosome>(policy, dom);

        ObjectOutputStream popStream = new ObjectOutputStream(new FileOutputStream(popFile));
        popStream.writeObject(dom.getPopulation());
        popStream.close();
    }
}
