/*
 * Swaps randomly chosen chromosomes between two saved populations and writes both back out. The
 * arguments are two input files, two output files and a fraction in [0, 1]. The number of swaps is
 * the largest whole number not above the fraction times the smaller population size, so sizes 30
 * and 40 with 0.25 give 7 swaps.
 */
package alvero.ga.run;

import alvero.ga.Population;
import alvero.ga.impl.dw.ViewChromosome;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

public class Shuffler
{
    private static String popIn1;
    private static String popIn2;
    private static String popOut1;
    private static String popOut2;
    private static double percent;
    
    private static void setup(String args[])
    {
        if(args.length<5)
            throw new IllegalArgumentException();
        popIn1 = args[0];
        popIn2 = args[1];
        popOut1 = args[2];
        popOut2 = args[3];
        percent = Double.parseDouble(args[4]);
        if(percent<0 || percent >1)
            throw new IllegalArgumentException("the percentage must be a number between 0 and 1");
    }
    
    public static void main(String[] args) throws Exception
    {
        setup(args);
        
        ObjectInputStream inStream1 = new ObjectInputStream(new FileInputStream(popIn1));
        @SuppressWarnings("unchecked")
        Population<ViewChromosome> pop1 = (Population<ViewChromosome>) inStream1.readObject();
        inStream1.close();
        
        ObjectInputStream inStream2 = new ObjectInputStream(new FileInputStream(popIn2));
        @SuppressWarnings("unchecked")
        Population<ViewChromosome> pop2 = (Population<ViewChromosome>) inStream2.readObject();
        inStream2.close();
        
        int min = (pop1.size()<pop2.size()) ? pop1.size() : pop2.size(); 
        Random rand = new Random();
        // An empty input gives zero swaps, so nextInt is never called with 0. The same chromosome
        // can be picked again later, so it may end up back in its first population.
        for(int i=1; i<=min*percent; i++)
        {
            int pos1 = rand.nextInt(pop1.size());
            int pos2 = rand.nextInt(pop2.size());
                    
            ViewChromosome v1 = pop1.remove(pos1);
            ViewChromosome v2 = pop2.remove(pos2);
            
            // Each chromosome goes into the other population at the index it came from, clamped to
            // that population's shrunk size so add stays in range. The population sizes never
            // change.
            int min1 = pop1.size() < pos2 ? pop1.size() : pos2;
            int min2 = pop2.size() < pos1 ? pop2.size() : pos1;
            pop1.add(min1, v2);
            pop2.add(min2, v1);
        }
        
        ObjectOutputStream outStream1 = new ObjectOutputStream(new FileOutputStream(popOut1));
        outStream1.writeObject(pop1);
        outStream1.close();
        
        ObjectOutputStream outStream2 = new ObjectOutputStream(new FileOutputStream(popOut2));
        outStream2.writeObject(pop2);
        outStream2.close();
    }
    
}
